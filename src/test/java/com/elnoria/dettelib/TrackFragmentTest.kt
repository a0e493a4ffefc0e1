/*
 * Checks the track tab's payment schedule and marking installments paid. The row helper reads one
 * schedule row into a list of label, name (with bold marked), date, amount, funding-card
 * visibility and icon state, so each assertion compares a whole row. Marking and undoing go
 * through the installment dialog. They are checked both in the stored debt's paidInstallment list
 * and in the row's icon.
 */
package com.elnoria.dettelib

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.elnoria.dettelib.models.OneTimeFunding
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrackFragmentTest {
    /** The texts of the schedule's row [position] (scrolled into view), and whether it shows the paid icon. */
    private fun AppDriver.row(position: Int): List<Any?> {
        val list = view<RecyclerView>("recyclerView")
        // A row off screen has no view holder. Scrolling and then waiting a frame lets the list
        // lay the row out before findViewHolderForAdapterPosition is called, because a null result
        // would fail at the !!.
        list.scrollToPosition(position)
        wait(16)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        // Hidden texts give null, so a null in an expected row means that view is not shown, as
        // with the label on Total rows.
        fun text(id: Int) = row.findViewById<TextView>(id)!!.takeIf { it.isShown }?.text?.toString()
        val icon = row.findViewById<ImageView>(R.id.rightIcon)!!
        // Bold is detected by comparing the name's typeface with the poppins_bold font resource.
        val bold = row.findViewById<TextView>(R.id.loanNameText)!!.typeface == ResourcesCompat.getFont(app, R.font.poppins_bold)
        // The icon reads "no arrow" when hidden, "paid" when its drawable came from success_icon,
        // and "arrow" otherwise.
        return listOf(text(R.id.minExtraText), text(R.id.loanNameText) + if (bold) " (bold)" else "", text(R.id.dateText), text(R.id.amountText),
            row.findViewById<View>(R.id.oneTimeFundingCard)!!.isShown,
            if (!icon.isShown) "no arrow" else if (shadowOf(icon.drawable).createdFromResId == R.drawable.success_icon) "paid" else "arrow")
    }

    @Test
    fun marksAnInstallmentPaidAndUndoesIt() {
        val driver = AppDriver()
        // The funding's date, 15/12/2029, falls before the first payment on 01/01/2030, so that
        // payment carries it.
        val uid = driver.seed(debt("a", "Card", 1000.0, 12.0, 100.0, "01/01/2030")) {
            oneTimeFunding = arrayListOf(OneTimeFunding("Bonus", 200.0, "15/12/2029"))
        }
        driver.launch(MainActivity::class.java).click("trackLayout")
        // 710 left after the funded first payment: 7 more of 100 and a last one of 40.3.
        assertEquals(listOf("Payoff", "Card", "01/09/2030", "40.3 €", false, "arrow"), driver.row(16))
        assertEquals(listOf(null, "Total (bold)", "Sep 2030", "40.3 €", false, "no arrow"), driver.row(17))
        // The first payment carries the funding, so it is labelled Ext., shows the funding card
        // and pays 100 + 200 = 300.
        assertEquals(listOf("Ext.", "Card", "01/01/2030", "300.0 €", true, "arrow"), driver.row(0))
        assertEquals(listOf(null, "Total (bold)", "Jan 2030", "300.0 €", false, "no arrow"), driver.row(1))
        assertEquals(listOf("Min", "Card", "01/02/2030", "100.0 €", false, "arrow"), driver.row(2))

        // Opening the dialog and closing it changes nothing.
        driver.clickText("01/01/2030").click("closeIcon")
        assertTrue(storedDebts(uid).single().paidInstallment.isEmpty())
        assertEquals("arrow", driver.row(0).last())

        driver.clickText("01/01/2030")
        // The dialog shows what is left after this payment: 710.
        assertEquals("710.0 € ", driver.text("remainingDebtText"))
        driver.click("markCompleteBtn")
        val paid = storedDebts(uid).single().paidInstallment.single()
        // Paying an installment that is not the last one records it but leaves the debt open.
        assertEquals(listOf("01/01/2030", 300.0, true, false), listOf(paid.paidOn, paid.totalAmount, paid.isPaid, storedDebts(uid).single().isPaid))
        assertEquals("paid", driver.row(0).last())

        driver.clickText("01/01/2030")
        assertEquals("710.0 € ", driver.text("remainingDebtText"))
        // Undo removes the record, and the row's arrow returns.
        driver.click("undoBtn")
        assertTrue(storedDebts(uid).single().paidInstallment.isEmpty())
        assertEquals("arrow", driver.row(0).last())
    }

    @Test
    fun payingTheLastInstallmentPaysTheDebtAndUndoReopensIt() {
        val driver = AppDriver()
        // A balance below the minimum is paid off in one installment, 50 plus 1% = 50.5, labelled
        // Payoff.
        val uid = driver.seed(debt("a", "Card", 50.0, 12.0, 100.0, "01/01/2030"))
        driver.launch(MainActivity::class.java).click("trackLayout")
        assertEquals(listOf("Payoff", "Card", "01/01/2030", "50.5 €", false, "arrow"), driver.row(0))
        driver.clickText("01/01/2030").click("markCompleteBtn")
        // Paying that only installment also marks the whole debt paid, and undo clears both.
        assertEquals(listOf(true, 1), storedDebts(uid).single().let { listOf(it.isPaid, it.paidInstallment.size) })
        assertEquals("paid", driver.row(0).last())
        driver.clickText("01/01/2030").click("undoBtn")
        assertEquals(listOf(false, 0), storedDebts(uid).single().let { listOf(it.isPaid, it.paidInstallment.size) })
        assertEquals("arrow", driver.row(0).last())
    }

    @Test
    fun rowsOfADebtDeletedElsewhereStillShow() {
        val driver = AppDriver()
        val uid = driver.seed(debt("a", "Card", 50.0, 12.0, 100.0, "01/01/2030"))
        driver.launch(MainActivity::class.java)
        // Deleted on another device: a refresh finds no debts and keeps the last schedule.
        FirebaseDatabase.getInstance().getReference("debts/$uid").removeValue()
        MainActivity.getDataFromFirebase()
        // settle lets the refresh finish before the track tab is opened.
        driver.settle().click("trackLayout").clickText("01/01/2030")
        // The kept row still shows its date and 50.5, but with an empty name and the Ext. label.
        assertEquals(listOf("Ext.", "", "01/01/2030", "50.5 €", false, "arrow"), driver.row(0))
    }
}
