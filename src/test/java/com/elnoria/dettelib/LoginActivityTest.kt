/*
 * Drives the login screen with one signed-up account that starts signed out. A successful login
 * must save the password through PrefsHelper and open the main screen. Each failure must show its
 * own toast and leave no session, a blank saved password and the login screen open.
 */
package com.elnoria.dettelib

import com.elnoria.dettelib.utils.PrefsHelper
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * The account is created and then signed out before the screen launches.
     */
    private fun signedUpDriver() = AppDriver().also {
        seedSignedInUser()
        FirebaseAuth.getInstance().signOut()
    }.launch(LoginActivity::class.java)

    @Test
    fun goodCredentialsStoreThePasswordAndOpenMain() {
        val driver = signedUpDriver()
        driver.type("emailEt", "ana@example.com").type("passwordEt", "secret1").click("loginBtnLayout")
        assertEquals("secret1", PrefsHelper(driver.app).getPassword())
        assertEquals(MainActivity::class.java, driver.activity.javaClass)
    }

    @Test
    fun emptyFieldsAndWrongCredentialsGiveTheirMessages() {
        val driver = signedUpDriver()
        // A missing password is reported before any sign-in attempt.
        driver.type("emailEt", "ana@example.com").click("loginBtnLayout")
        assertEquals("Enter your email and password", ShadowToast.getTextOfLatestToast())
        driver.type("passwordEt", "wrong12").click("loginBtnLayout")
        assertEquals("Login failed. Account not found", ShadowToast.getTextOfLatestToast())
        // A malformed address fails with its own message, distinct from the unknown-account one.
        driver.type("emailEt", "ana@example").click("loginBtnLayout")
        assertEquals("Login failed. Invalid email address", ShadowToast.getTextOfLatestToast())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals("", PrefsHelper(driver.app).getPassword())
        assertEquals(LoginActivity::class.java, driver.activity.javaClass)
    }
}
