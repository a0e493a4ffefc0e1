/*
 * Checks what the home tab shows for a seeded user. The first test seeds one debt with a single
 * paid payment and a 50 extra payment. From that, every figure on the tab (totals, progress,
 * debt-free date and time saved) can be worked out from 1000 at 12 % with 100 a month. The second
 * test seeds no debts and follows the empty state into the debts tab.
 */
package com.elnoria.dettelib

import android.view.View
import android.widget.ImageView
import com.elnoria.dettelib.fragments.DebtFragment
import com.elnoria.dettelib.models.Installment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @Test
    fun showsTotalsAndTheDebtFreeDateFromTheSchedules() {
        val driver = AppDriver()
        // By position: a 100 payment, 90 of it principal and 10 interest, already paid.
        val paid = Installment("", 100.0, 100.0, 90.0, 10.0, "01/01/2030", "a", true)
        driver.seed(debt("a", "Card", 1000.0, 12.0, 100.0, "01/01/2030", listOf(paid))) {
            // gender male selects the boy avatar, and the nickname replaces the username in the
            // greeting.
            extraPayment = 50.0; nickName = "Annie"; gender = "male"
        }
        driver.launch(MainActivity::class.java)
        assertEquals("Hi, Annie", driver.text("welcomeUsernameText"))
        assertEquals(R.drawable.boy_avatar, shadowOf(driver.view<ImageView>("userImage").drawable).createdFromResId)
        // Amounts are shown with a space between thousands and a euro sign.
        assertEquals("1 000.0 €", driver.text("totalDebtText"))
        assertEquals("90.0 €", driver.text("totalPaidText"))
        assertEquals("910.0 €", driver.text("balanceText"))
        // Progress is paid over total, 90 / 1000 = 9.0 %, and the balance above is 1000 − 90.
        assertEquals("9.0%", driver.text("debtProgressText"))
        // 910 left at 1 %/month: 7 payments of 150 end on 01/08/2030, 10 of 100 would end 01/11/2030.
        assertEquals("01/08/2030", driver.text("debtFreeDateText"))
        assertEquals("0 year 7 months", driver.text("yearsNumberText") + " " + driver.text("yearsLabelText") + " " +
            driver.text("monthsNumberText") + " " + driver.text("monthsLabelText"))
        // The time saved is the 10 payments without the extra minus the 7 with it.
        assertEquals("You save 0 year and 3 months with the extra payment", driver.text("howMuchGainText"))
        driver.click("userImage")
        assertEquals(AccountActivity::class.java, driver.activity.javaClass)
        // Back returns to the main screen, where the premium card opens the premium screen.
        driver.back().click("upgradeToPremiumCard")
        assertEquals(PremiumActivity::class.java, driver.activity.javaClass)
    }

    @Test
    fun withoutDebtsTheEmptyStateLeadsToTheDebtsTab() {
        val driver = AppDriver()
        driver.seed()
        driver.launch(MainActivity::class.java)
        // With the default seed the greeting uses the username, and the girl avatar shows.
        assertEquals("Hi, ana", driver.text("welcomeUsernameText"))
        assertEquals(R.drawable.girl_avatar, shadowOf(driver.view<ImageView>("userImage").drawable).createdFromResId)
        driver.click("moveToDebtButton")
        val tab = (driver.activity as MainActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)
        // The button switches to the debts tab, which shows its own empty layout.
        assertTrue(tab is DebtFragment && driver.shown("noDebtsLayout"))
    }
}
