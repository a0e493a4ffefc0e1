/*
 * Tests the debt details screen opened from the debt list. The first test checks the shown figures
 * and pay-off schedule, then that Cancel keeps the debt and Yes removes it and returns to the main
 * screen. The second test deletes the only debt and finds the tracking tab empty.
 */
package com.elnoria.dettelib

import com.elnoria.dettelib.models.Installment
import com.elnoria.dettelib.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebtDetailsActivityTest {
    @Test
    fun showsTheDebtAndDeletesItAfterConfirmation() {
        val driver = AppDriver()
        // The 90.0 in this paid installment is what totalPaidText shows, and it leaves 1000 − 90 =
        // 910 remaining.
        val paid = Installment("", 100.0, 100.0, 90.0, 10.0, "01/01/2030", "a", true)
        val uid = driver.seed(debt("a", "Card", 1000.0, 12.0, 100.0, "01/01/2030", listOf(paid)),
            debt("b", "Loan", 3000.0, 5.0, 200.0, "10/01/2030"))
        driver.launch(MainActivity::class.java).click("debtLayout").clickText("Card")
        assertEquals(DebtDetailsActivity::class.java, driver.activity.javaClass)
        // The next payment is one month after the seeded date, because that month's installment is
        // already paid.
        assertEquals(listOf("1 000.0 €", "90.00  €", "910.00  €", "12.0 %", "100.0  €", "01/02/2030"),
            listOf("debtAmountText", "totalPaidText", "remainingAmountText", "aprText", "minPaymentText", "nextPaymentText").map { driver.text(it) })
        // Card is the focus debt: 910 at 1 %/month and 100 a month takes 10 more payments.
        assertEquals("01/11/2030", Utils.installmentsWithExtra.last { it.debtId == "a" }.paidOn)
        assertEquals("01/11/2030", driver.text("payOffDate"))
        // Ten monthly payments make 0 years and 10 months.
        assertEquals("In 0 year 10 months", driver.text("formattedTimeRequiredText"))

        driver.click("deleteText").clickText("Cancel")
        assertEquals(2, storedDebts(uid).size)
        // Yes deletes the debt, closes this screen and rebuilds the schedule from debt b alone.
        driver.click("deleteText").clickText("Yes")
        assertEquals(listOf("b"), storedDebts(uid).map { it.id })
        assertEquals(MainActivity::class.java, driver.activity.javaClass)
        assertEquals("Loan", driver.text("debtNameText"))
        assertTrue(Utils.installmentsWithExtra.all { it.debtId == "b" })
    }

    @Test
    fun deletingTheOnlyDebtClosesAndEmptiesTheSchedule() {
        val driver = AppDriver()
        val uid = driver.seed(debt("a", "Card", 1000.0, 12.0, 100.0, "01/01/2030"))
        driver.launch(MainActivity::class.java).click("debtLayout").clickText("Card")
        driver.click("deleteText").clickText("Yes")
        assertTrue(storedDebts(uid).isEmpty())
        assertEquals(MainActivity::class.java, driver.activity.javaClass)
        driver.click("trackLayout")
        // With no debts left, the tracking tab shows its empty-state layout.
        assertTrue(driver.shown("noDebtsLayout"))
    }
}
