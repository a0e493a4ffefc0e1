/*
 * Drives the forgot-password screen opened from login, for a signed-up user who is signed out.
 * send types an address and taps send. dialog picks the alert's title and message out of the
 * driver's screen dump, where they appear as indented alertTitle and message lines. The tests
 * require that an address with no user record and one whose record has no sign-in account end in
 * different failure messages.
 */
package com.elnoria.dettelib

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordActivityTest {
    private fun AppDriver.send(email: String) = type("emailEt", email).click("sendMailBtnLayout")
    /** The shown dialog's title and message. */
    private fun AppDriver.dialog() = screen().lines().filter { it.startsWith("  alertTitle: ") || it.startsWith("  message: ") }
        .map { it.substringAfter(": ") }

    private fun openFromLogin(): AppDriver {
        val driver = AppDriver()
        seedSignedInUser()
        // Signing out makes the flow start from a signed-out login screen.
        FirebaseAuth.getInstance().signOut()
        return driver.launch(LoginActivity::class.java).click("forgotPasswordText")
    }

    @Test
    fun knownEmailGetsTheResetMailAndOkClosesTheScreen() {
        val driver = openFromLogin().send("ana@example.com")
        assertEquals(listOf("Email sent", "A reset link was sent to your email."), driver.dialog())
        driver.clickText("OK")
        assertEquals(LoginActivity::class.java, driver.activity.javaClass)
    }

    @Test
    fun badOrUnknownEmailsGiveTheirMessages() {
        val driver = openFromLogin().send("")
        // Empty and malformed addresses are stopped with toasts before any request is made.
        assertEquals("Enter your email", ShadowToast.getTextOfLatestToast())
        driver.send("ana@example")
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast())
        driver.send("bob@example.com")
        // A well-formed address with no matching record gets a failure dialog.
        assertEquals(listOf("Failed", "No account matches this email and password."), driver.dialog())
        driver.clickText("OK")
        // a user record whose sign-in account is gone: the reset request fails
        FirebaseDatabase.getInstance().getReference("users/x").setValue(mapOf("email" to "bob@example.com"))
        driver.send("bob@example.com")
        assertEquals(listOf("Failed", "Could not send the reset email. Try again later."), driver.dialog())
        driver.clickText("OK")
        // Failure dialogs leave the screen open after OK.
        assertEquals(ForgotPasswordActivity::class.java, driver.activity.javaClass)
    }
}
