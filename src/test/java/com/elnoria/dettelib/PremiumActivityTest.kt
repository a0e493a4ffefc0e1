/*
 * Checks how the premium screen behaves when Play billing never answers: where the first and later
 * visits lead, and that neither a stored flag nor direct purchase verification grants premium.
 * mainScreen builds the user and debts by hand instead of through AppDriver.seed. That leaves the
 * premium-shown flag unset, so the first-visit path can be reached.
 */
package com.elnoria.dettelib

import com.android.billingclient.api.Purchase
import com.elnoria.dettelib.models.Debt
import com.elnoria.dettelib.models.User
import com.elnoria.dettelib.utils.PrefsHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class PremiumActivityTest {
    /** A new device with a signed-in user who has [debts] debts, on the main screen. */
    private fun mainScreen(debts: Int): AppDriver {
        val driver = AppDriver()
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("ana@example.com", "secret1")
        val uid = auth.currentUser!!.uid
        val db = FirebaseDatabase.getInstance()
        db.getReference("users").child(uid).setValue(User(uid, "ana", "ana@example.com", countryName = "Germany"))
        // The first installment date is one month ahead, in the dd/MM/yyyy form the app stores.
        val next = LocalDate.now().plusMonths(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        // Debts get the ids d0, d1, … so each one is its own child under debts/uid.
        repeat(debts) {
            db.getReference("debts").child(uid).child("d$it").setValue(Debt("d$it", uid, "Card $it", 1000.0, 12.0, 100.0, "01/01/2026", next))
        }
        return driver.launch(MainActivity::class.java)
    }

    @Test
    fun withoutPlayBillingTheFirstVisitReturnsToMainAndLaterOnesExplainWhy() {
        val driver = mainScreen(debts = 2)
        val prefs = PrefsHelper(driver.app)
        // With two debts stored, the add button takes the premium path. On this first visit it
        // returns straight to main and records that the premium screen was shown.
        driver.click("debtLayout").click("addIcon")
        assertTrue(driver.activity is MainActivity)
        assertTrue(prefs.isPremiumShown())

        // On the second visit the flag is already set, so the premium screen stays open and
        // explains that billing is missing.
        driver.click("debtLayout").click("addIcon")
        assertTrue(driver.activity is PremiumActivity)
        assertTrue(driver.screen().contains("Google Play billing is not available."))
        driver.clickText("OK")
        assertTrue(driver.activity is MainActivity)
        assertFalse(prefs.isPremium())
    }

    @Test
    fun restoringAndVerifyingThroughBillingNeverGrantPremiumWithoutItsAnswer() {
        val prefs = PrefsHelper(RuntimeEnvironment.getApplication())
        // A premium flag set before launch must not survive start-up: with no billing answer, the
        // app has cleared it by the time main is shown.
        prefs.setPremium(true)
        val driver = mainScreen(debts = 0)
        assertFalse(prefs.isPremium())

        // The premium screen is marked as shown so that it stays open instead of returning to
        // main.
        prefs.setPremiumShown(true)
        val premium = driver.launch(PremiumActivity::class.java).activity as PremiumActivity
        // The purchase is built from JSON with an empty signature and fed straight to both
        // verification paths. After settle, premium must still be off, no purchase token may be
        // kept, and the screen must still be open.
        val purchase = Purchase("""{"orderId":"GPA.1","productId":"one_month","purchaseState":0,"purchaseToken":"t1"}""", "")
        premium.purchasesHelper.verifySubPurchase(purchase, premium.billingClient)
        premium.purchasesHelper.verifyFromToken("t1")
        driver.settle()
        assertFalse(prefs.isPremium())
        assertEquals("", prefs.getPurchaseToken())
        assertTrue(driver.activity is PremiumActivity)
    }
}
