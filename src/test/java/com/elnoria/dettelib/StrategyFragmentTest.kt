/*
 * Checks the strategy tab: its totals, switching between snowball and avalanche, editing the extra
 * payment as a premium or free user, and the link to upcoming fundings. Payments are read from
 * Utils.installmentsWithExtra, so each assertion shows which debt gets the extra under the stored
 * strategy and amount.
 */
package com.elnoria.dettelib

import com.elnoria.dettelib.utils.PrefsHelper
import com.elnoria.dettelib.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StrategyFragmentTest {
    /**
     * Returns the first scheduled installment of the given debt. It reads Utils only, never the
     * driver.
     */
    private fun AppDriver.focusPayment(id: String) = Utils.installmentsWithExtra.first { it.debtId == id }.totalAmount

    @Test
    fun choosesTheStrategyAndSetsTheExtraPayment() {
        val driver = AppDriver()
        val uid = driver.seed(debt("small", "Card", 500.0, 5.0, 50.0, "01/01/2030"),
            debt("dear", "Loan", 2000.0, 20.0, 100.0, "01/01/2030")) { extraPayment = 30.0 }
        driver.launch(MainActivity::class.java).click("strategyLayout")
        // The minimums are 50 + 100 = 150, and adding the seeded extra 30 gives 180. The extra
        // text carries a trailing space.
        assertEquals(listOf("150.0 €", "30.0 € ", "180.0 €", "Upcoming (0)"),
            listOf("minText", "extraText", "totalText", "upcomingOneTimeFundingText").map { driver.text(it) })
        assertTrue(driver.shown("snowballSelectedIcon"))
        // Snowball: the extra goes to the smallest debt; avalanche: to the highest APR.
        assertEquals(80.0, driver.focusPayment("small"), 0.0)
        driver.click("debtAvalancheLayout")
        assertTrue(driver.shown("avalancheSelectedIcon") && !driver.shown("snowballSelectedIcon"))
        assertEquals("avalanche", storedUser(uid).strategy)
        // The Loan's 20% APR is the highest, so it pays 100 + 30 = 130, while the Card drops back
        // to its 50 minimum.
        assertEquals(130.0, driver.focusPayment("dear"), 0.0)
        assertEquals(50.0, driver.focusPayment("small"), 0.0)

        PrefsHelper(driver.app).setPremium(true)
        // Premium is on, so saving stores 70: the Loan then pays 100 + 70 = 170, and the total is
        // 150 + 70 = 220.
        driver.click("extraLayout").type("extraEt", "70").click("saveBtn")
        assertEquals(70.0, storedUser(uid).extraPayment, 0.0)
        assertEquals(170.0, driver.focusPayment("dear"), 0.0)
        assertEquals(listOf("70.0 € ", "220.0 €"), listOf("extraText", "totalText").map { driver.text(it) })
        // An empty field saves 0.
        driver.click("extraLayout").type("extraEt", "").click("saveBtn")
        assertEquals(0.0, storedUser(uid).extraPayment, 0.0)
        // A lone decimal point counts as no extra, like an empty field.
        driver.click("extraLayout").type("extraEt", "40").click("saveBtn").click("extraLayout").type("extraEt", ".").click("saveBtn")
        // 40 is saved first, so the 0.0 here shows that the lone point reset a non-zero extra in
        // both the record and the label.
        assertEquals(listOf(0.0, "0.0 € "), listOf(storedUser(uid).extraPayment, driver.text("extraText")))

        driver.click("upcomingLayout")
        assertEquals(OneTimeFundingListActivity::class.java, driver.activity.javaClass)
    }

    @Test
    fun aFreeUserIsSentToPremiumAndNothingIsSaved() {
        val driver = AppDriver()
        val uid = driver.seed(debt("a", "Card", 500.0, 5.0, 50.0, "01/01/2030"))
        driver.launch(MainActivity::class.java).click("strategyLayout").click("extraLayout")
        // A free user sees the premium marker in the extra dialog.
        assertTrue(driver.shown("premiumIcon"))
        driver.type("extraEt", "70").click("saveBtn")
        // Saving redirects to the premium screen and changes neither the stored record nor the
        // in-memory Utils.user.
        assertEquals(PremiumActivity::class.java, driver.activity.javaClass)
        assertEquals(0.0, storedUser(uid).extraPayment, 0.0)
        assertEquals(0.0, Utils.user!!.extraPayment, 0.0)
    }
}
