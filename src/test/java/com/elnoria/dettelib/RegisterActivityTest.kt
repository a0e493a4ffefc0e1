/*
 * Exercises the sign-up form. A complete form creates the auth account and the users record, then
 * moves to login. Incomplete forms and sign-up errors only raise a toast and create nothing. Forms
 * are filled through the fill extension, and results are read from FirebaseAuth, the database and
 * ShadowToast's latest toast.
 */
package com.elnoria.dettelib

import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    /**
     * confirm defaults to password, so only the mismatch case has to pass it.
     */
    private fun AppDriver.fill(email: String, password: String, confirm: String = password) =
        type("usernameEt", "ana").type("emailEt", email).type("passwordEt", password).type("confirmPasswordEt", confirm)

    @Test
    fun goodFormCreatesTheAccountAndRecordThenOpensLogin() {
        val driver = AppDriver().launch(RegisterActivity::class.java)
        driver.fill("ana@example.com", "secret1").click("femaleRadioButton").click("registerBtnShape")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Only these keys are compared, so other fields the record holds don't matter.
        // extraPayment comes back as a Long, hence 0L: an Int 0 would not equal it inside the map.
        assertEquals(
            mapOf("userId" to uid, "username" to "ana", "email" to "ana@example.com", "strategy" to "snowball", "extraPayment" to 0L, "gender" to "Female"),
            (dbValue("users/$uid") as Map<*, *>).filterKeys { it in setOf("userId", "username", "email", "strategy", "extraPayment", "gender") }
        )
        assertEquals(LoginActivity::class.java, driver.activity.javaClass)
    }

    @Test
    fun incompleteFormsGiveTheirMessageAndCreateNothing() {
        val driver = AppDriver().launch(RegisterActivity::class.java)
        // The same form is refilled each round, and each case clears only the previous case's
        // fault. The messages therefore also pin the order of the checks: all fields first, then
        // matching passwords, then gender.
        for ((password, confirm, message) in listOf(
            Triple("", "", "Fill in all fields"),
            Triple("secret1", "secret2", "Passwords do not match"),
            Triple("secret1", "secret1", "Select your gender"),
        )) {
            driver.fill("ana@example.com", password, confirm).click("registerBtnShape")
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(dbValue("users"))
        assertEquals(RegisterActivity::class.java, driver.activity.javaClass)
    }

    @Test
    fun signUpErrorsAreMapped() {
        val driver = AppDriver()
        seedSignedInUser()
        FirebaseAuth.getInstance().signOut()
        // Gender is chosen once, before the loop, so every round gets past the form's own checks
        // to the sign-up call.
        driver.launch(RegisterActivity::class.java).click("maleRadioButton")
        // The upper-case address still collides with the existing account, so the existing-account
        // check ignores case.
        for ((email, password, message) in listOf(
            Triple("ANA@example.com", "secret1", "An account with this email already exists"),
            Triple("ana@example", "secret1", "Invalid email address"),
            Triple("bob@example.com", "abc", "The password needs at least 6 characters"),
        )) {
            driver.fill(email, password).click("registerBtnShape")
            assertEquals("Sign-up failed. $message", ShadowToast.getTextOfLatestToast())
        }
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(RegisterActivity::class.java, driver.activity.javaClass)
    }
}
