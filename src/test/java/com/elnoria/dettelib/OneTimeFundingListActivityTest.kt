/*
 * Drives the one-time funding list, reached from the main screen's strategy tab: a funding is
 * filled in, validated, stored on the user's record, opened and deleted. Each test seeds a
 * signed-in user with one debt through AppDriver.seed and walks the screens by view id names. It
 * then checks both the stored user and Utils.installmentsWithExtra, whose first payment shows
 * whether a funding is counted.
 */
package com.elnoria.dettelib

import android.widget.TextView
import com.elnoria.dettelib.models.OneTimeFunding
import com.elnoria.dettelib.utils.PrefsHelper
import com.elnoria.dettelib.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class OneTimeFundingListActivityTest {
    @Test
    fun addsOpensAndDeletesAFunding() {
        val driver = AppDriver()
        val uid = driver.seed(debt("a", "Card", 1000.0, 12.0, 100.0, "01/01/2030"))
        driver.launch(MainActivity::class.java).click("strategyLayout").click("upcomingLayout")
        assertTrue(driver.shown("noItemText"))
        driver.click("addIcon")
        // Save is pressed once for each field while that field is still empty, and each pass fills
        // only the field just refused. The "Required" error must land on that field each time, so
        // the list order is the order in which the form checks name, amount and date.
        for (field in listOf("nameEt", "amountEt", "nextFundingDate")) {
            driver.click("saveBtn")
            assertEquals("Required", driver.view<TextView>(field).error)
            if (field == "nameEt") driver.type("nameEt", "Bonus")
            if (field == "amountEt") driver.type("amountEt", "200")
        }
        driver.pickDate("nextFundingDate", LocalDate.of(2029, 12, 15)).click("saveBtn")
        val funding = OneTimeFunding("Bonus", 200.0, "15/12/2029")
        // The saved funding must equal exactly the one built here: name, amount as a Double, and
        // the date in dd/MM/yyyy form.
        assertEquals(listOf(funding), storedUser(uid).oneTimeFunding)
        // The first payment after the funding carries it.
        assertEquals(300.0, Utils.installmentsWithExtra.first().totalAmount, 0.0)
        assertEquals(listOf("Bonus", "15/12/2029", "200.0  €"), listOf("nameText", "dateText", "amountText").map { driver.text(it) })

        // A free user who already has one funding is sent to the premium screen by the add button.
        // seed marked that screen as seen, so it stays open, and back returns to the list.
        driver.click("addIcon")
        assertEquals(PremiumActivity::class.java, driver.activity.javaClass)
        driver.back().clickText("Bonus")
        assertEquals(listOf("Bonus", "200.0 €", "15/12/2029"), listOf("nameText", "amountText", "fundingDateText").map { driver.text(it) })
        driver.click("deleteText")
        assertTrue(storedUser(uid).oneTimeFunding.isEmpty())
        assertTrue(driver.shown("noItemText"))
        // With the funding gone, the first payment falls back to the 100 minimum.
        assertEquals(100.0, Utils.installmentsWithExtra.first().totalAmount, 0.0)
    }

    @Test
    fun aPremiumUserDeletesFundingsOneAfterAnother() {
        val driver = AppDriver()
        val fundings = arrayListOf(OneTimeFunding("Bonus", 200.0, "15/12/2029"), OneTimeFunding("Gift", 50.0, "15/02/2030"))
        // The two fundings are stored before launch through seed's edit block, which runs on the
        // User before it is written.
        val uid = driver.seed(debt("a", "Card", 1000.0, 12.0, 100.0, "01/01/2030")) { oneTimeFunding = fundings }
        driver.launch(MainActivity::class.java).click("strategyLayout")
        // Premium is switched on after the main screen opens and before the list, so the add
        // button opens the form (saveBtn) instead of the premium screen.
        PrefsHelper(driver.app).setPremium(true)
        driver.click("upcomingLayout").click("addIcon")
        assertTrue(driver.shown("saveBtn"))
        driver.click("closeIcon").clickText("Bonus").click("deleteText")
        // Deleting the first funding must leave exactly the second, with nothing else changed.
        assertEquals(listOf(fundings[1]), storedUser(uid).oneTimeFunding)
        driver.clickText("Gift").click("deleteText")
        assertEquals(listOf<OneTimeFunding>(), storedUser(uid).oneTimeFunding)
    }

    @Test
    fun anAmountThatIsNoNumberIsRefused() {
        val driver = AppDriver()
        val uid = driver.seed(debt("a", "Card", 1000.0, 12.0, 100.0, "01/01/2030"))
        driver.launch(MainActivity::class.java).click("strategyLayout").click("upcomingLayout").click("addIcon")
        // A lone decimal point fills the field but is no number. It is refused with the same
        // Required error as an empty field, and nothing is stored.
        driver.type("nameEt", "Bonus").type("amountEt", ".").pickDate("nextFundingDate", LocalDate.of(2029, 12, 15)).click("saveBtn")
        assertEquals("Required", driver.view<TextView>("amountEt").error)
        assertTrue(storedUser(uid).oneTimeFunding.isEmpty())
    }
}
