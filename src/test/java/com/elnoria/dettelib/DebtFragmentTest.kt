/*
 * Tests the debt tab's add and edit dialog and its list. pickDate drives the platform date picker
 * the dialog opens. The tests cover a successful save with its schedule and list row, and
 * validation in field order, including a minimum payment that can never repay the debt. They also
 * check that an edit keeps paid installments, that a free user is sent to the premium screen on a
 * third debt, and that a debt of zero is accepted.
 */
package com.elnoria.dettelib

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import com.elnoria.dettelib.models.Installment
import com.elnoria.dettelib.utils.PrefsHelper
import com.elnoria.dettelib.utils.Utils
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** Taps the date field and picks [date] in the date picker. */
fun AppDriver.pickDate(idName: String, date: LocalDate) = apply {
    click(idName)
    // The tap must have opened a DatePickerDialog, which is then the latest dialog, or the cast
    // fails.
    val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
    // DatePicker months count from 0, so LocalDate's 1–12 month is shifted down by one.
    picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    settle()
}

@RunWith(RobolectricTestRunner::class)
class DebtFragmentTest {
    /**
     * The first of next month, so the date is always in the future whatever day the test runs.
     */
    private val next = LocalDate.now().plusMonths(1).withDayOfMonth(1)

    @Test
    fun addsADebtThroughTheDialog() {
        val driver = AppDriver()
        val uid = driver.seed()
        driver.launch(MainActivity::class.java).click("debtLayout").click("addIcon")
        driver.type("nameEt", "Card").type("debtAmountEt", "1000").type("aprEt", "12").type("minimumPaymentEt", "100")
            .pickDate("nextPaymentDateEt", next).click("saveBtn")
        val stored = storedDebts(uid).single()
        assertEquals(listOf("Card", 1000.0, 12.0, 100.0, monthsAhead(1)),
            listOf(stored.name, stored.amount, stored.apr, stored.minimumPayment, stored.nextPaymentDate))
        // The debt is stored under debts/<uid>/<id> and in the app's list, both checked below.
        assertTrue(FirebaseDatabase.getInstance().getReference("debts/$uid/${stored.id}").get().result.exists())
        assertEquals(stored, Utils.debtsList.single())
        // 1000 at 1 % a month paid off at 100 a month takes about 10.6 payments, which makes 11
        // installments.
        assertEquals(11, Utils.installmentsWithExtra.size)
        // Nothing is paid yet, so progress reads 0.0%.
        assertEquals(listOf("Card", "1 000.0 €", "100.0 €", "12.0 %", "0.0%"),
            listOf("debtNameText", "debtAmountText", "minimumText", "aprtext", "debtProgressText").map { driver.text(it) })
    }

    @Test
    fun dialogChecksEachFieldInOrderAndRejectsATooLowMinimum() {
        val driver = AppDriver()
        val uid = driver.seed()
        driver.launch(MainActivity::class.java).click("debtLayout").click("addIcon")
        val steps = listOf("nameEt" to "Card", "debtAmountEt" to "1000", "aprEt" to "24", "minimumPaymentEt" to "1")
        val errors = listOf("Enter a name", "Enter the debt amount", "Enter the APR", "Enter the minimum payment")
        // Each Save reports only the first missing field. The loop checks that field's error, then
        // fills it so the next Save reaches the following field.
        for ((step, error) in steps.zip(errors)) {
            driver.click("saveBtn")
            assertEquals(error, driver.view<EditText>(step.first).error)
            driver.type(step.first, step.second)
        }
        driver.click("saveBtn")
        assertEquals("Enter the next payment date", driver.view<EditText>("nextPaymentDateEt").error)
        // Two months of 24 % interest on 1000 is far more than a minimum of 1.
        driver.pickDate("nextPaymentDateEt", next.plusMonths(1)).click("saveBtn")
        assertEquals("The minimum payment is too low to ever pay off this debt.", driver.text("errorText"))
        // "." does not parse as a number, so the amount error comes back and nothing is saved.
        driver.type("debtAmountEt", ".").click("saveBtn")
        assertEquals("Enter the debt amount", driver.view<EditText>("debtAmountEt").error)
        assertTrue(storedDebts(uid).isEmpty() && Utils.debtsList.isEmpty())
        // Nor does a minimum below a month's interest (20), however near the next payment date.
        driver.type("debtAmountEt", "1000").type("minimumPaymentEt", "19.9").pickDate("nextPaymentDateEt", LocalDate.now().plusDays(20)).click("saveBtn")
        assertEquals("The minimum payment is too low to ever pay off this debt.", driver.text("errorText"))
        assertTrue(storedDebts(uid).isEmpty())
    }

    @Test
    fun editKeepsPaidInstallmentsAndAFreeUserStopsAtTwoDebts() {
        val driver = AppDriver()
        val paid = Installment("", 100.0, 100.0, 90.0, 10.0, monthsAhead(1), "a", true)
        val uid = driver.seed(debt("a", "Card", 1000.0, 12.0, 100.0, monthsAhead(1), listOf(paid)),
            debt("b", "Loan", 3000.0, 5.0, 200.0, monthsAhead(1)))
        driver.launch(MainActivity::class.java).click("debtLayout")
        // The premium icon already shows with two debts, the free limit.
        assertTrue(driver.shown("premiumIcon"))
        driver.click("editIcon")
        assertEquals("Edit debt", driver.text("titleText"))
        driver.type("debtAmountEt", "1200").click("saveBtn")
        val edited = storedDebts(uid).first { it.id == "a" }
        assertEquals(1200.0, edited.amount, 0.0)
        // Changing the amount keeps the installment already paid on the debt.
        assertEquals(listOf(paid), edited.paidInstallment)
        assertEquals(listOf("a", "b"), storedDebts(uid).map { it.id })
        assertEquals("1 200.0 €", driver.text("debtAmountText"))
        // 90 paid of the new 1200 is 7.5%.
        assertEquals("7.5%", driver.text("debtProgressText"))

        // A third debt for a free user opens the premium screen instead of the dialog, and nothing
        // is added.
        driver.click("addIcon")
        assertEquals(PremiumActivity::class.java, driver.activity.javaClass)
        assertEquals(2, storedDebts(uid).size)
    }

    @Test
    fun theRowOfADeletedPaidDebtShowsTheEditIconForTheNextDebt() {
        val driver = AppDriver()
        // This installment covers the whole 100, so debt a is fully paid.
        val paid = Installment("", 100.0, 100.0, 100.0, 0.0, monthsAhead(1), "a", true)
        driver.seed(debt("a", "Card", 100.0, 12.0, 100.0, monthsAhead(1), listOf(paid)), debt("b", "Loan", 3000.0, 5.0, 200.0, monthsAhead(1)))
        driver.launch(MainActivity::class.java).click("debtLayout").clickText("Card").click("deleteText").clickText("Yes")
        assertEquals("Loan", driver.text("debtNameText"))
        // After deleting the paid debt, the row now showing Loan has its edit icon.
        assertTrue(driver.shown("editIcon"))
    }

    @Test
    fun aDebtWithNothingOwedIsSavedAndListed() {
        val driver = AppDriver()
        driver.seed()
        driver.launch(MainActivity::class.java).click("debtLayout").click("addIcon")
        // An amount of 0 passes validation even with a minimum of 100, and the debt is listed at
        // 0.0 €.
        driver.type("nameEt", "Card").type("debtAmountEt", "0").type("aprEt", "12").type("minimumPaymentEt", "100")
            .pickDate("nextPaymentDateEt", next).click("saveBtn")
        assertEquals(listOf("Card", "0.0 €"), listOf("debtNameText", "debtAmountText").map { driver.text(it) })
    }
}
