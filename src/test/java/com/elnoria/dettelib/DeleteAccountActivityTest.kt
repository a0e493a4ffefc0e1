/*
 * Drives the delete-account screen, reached from the account screen, and checks what deleting
 * removes. open reaches the account screen and stores a debt under debts/<uid>, so the tests can
 * watch the user record, the debts and the sign-in account together. The right password must
 * remove all three, and wrong input must leave all three in place.
 */
package com.elnoria.dettelib

import android.widget.EditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeleteAccountActivityTest {
    /**
     * confirm defaults to password, so a single argument fills both fields with the same text.
     */
    private fun AppDriver.delete(password: String, confirm: String = password) =
        type("passwordEt", password).type("confirmPasswordEt", confirm).click("deleteBtn")

    /** A user with a record and a debt, on the delete screen opened from the account screen. */
    private fun open(): Pair<AppDriver, String> {
        val driver = AppDriver().openAccount()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        FirebaseDatabase.getInstance().getReference("debts/$uid/d1/name").setValue("Card")
        return driver.click("deleteAccountText") to uid
    }

    @Test
    fun rightPasswordDeletesAccountAndRecordsThenOpensLogin() {
        val (driver, uid) = open()
        // The delete button asks for confirmation, and OK carries it out.
        driver.delete("secret1").clickText("OK")
        assertNull(dbValue("users/$uid"))
        assertNull(dbValue("debts/$uid"))
        // Signing in again with the old credentials must fail, which shows the sign-in account
        // itself is gone.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("ana@example.com", "secret1").isSuccessful)
        assertEquals(LoginActivity::class.java, driver.activity.javaClass)
    }

    @Test
    fun missingMismatchedOrWrongPasswordsDeleteNothing() {
        val (driver, uid) = open()
        driver.delete("")
        // Empty fields stop at a field error before any confirmation.
        assertEquals("Required", driver.view<EditText>("passwordEt").error)
        driver.delete("secret1", "")
        assertEquals("Required", driver.view<EditText>("confirmPasswordEt").error)
        driver.delete("secret1", "secret2")
        assertEquals("Passwords do not match", driver.view<EditText>("confirmPasswordEt").error)
        // A wrong password only fails after OK, with a toast. The record, the debts, the session
        // and the screen all stay.
        driver.delete("wrong12").clickText("OK")
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast())
        assertNotNull(dbValue("users/$uid"))
        assertNotNull(dbValue("debts/$uid"))
        assertEquals(uid, FirebaseAuth.getInstance().currentUser?.uid)
        assertEquals(DeleteAccountActivity::class.java, driver.activity.javaClass)
    }
}
