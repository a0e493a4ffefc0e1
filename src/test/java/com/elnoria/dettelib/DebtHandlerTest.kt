/*
 * Checks DebtHandler.getInstallments on three debts whose balances, APRs and payment days differ,
 * so each strategy picks a different focus debt and each month's payments interleave by date.
 * Every test builds a User from a strategy name and a funding list through schedule. It then reads
 * single installments back by debt id and date with at, and compares a paid-off debt's leftover
 * with what the next focus debt is asked to pay. The expected figures follow from APR / 12 monthly
 * interest, a 100 minimum and minimums rolling over once a debt is paid off.
 */
package com.elnoria.dettelib

import com.elnoria.dettelib.models.Installment
import com.elnoria.dettelib.models.OneTimeFunding
import com.elnoria.dettelib.models.User
import com.elnoria.dettelib.utils.DebtHandler
import com.elnoria.dettelib.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebtHandlerTest {
    // Smallest amount, highest APR and the rest, paid on the 1st, 10th and 20th.
    private val small = debt("a", "A", 300.0, 12.0, 100.0, "01/01/2030")
    private val dear = debt("b", "B", 600.0, 24.0, 100.0, "10/01/2030")
    private val big = debt("c", "C", 1000.0, 6.0, 100.0, "20/01/2030")
    private val debts = listOf(big, dear, small)

    /**
     * The defaults give the plain schedule of the three debts above. Fundings are copied into a
     * new ArrayList because User takes one, and debts can be swapped for a changed list.
     */
    private fun schedule(strategy: String, extra: Double = 0.0, target: String = "", withoutExtra: Boolean = false,
                         fundings: List<OneTimeFunding> = listOf(), debts: List<com.elnoria.dettelib.models.Debt> = this.debts) =
        DebtHandler.getInstallments(debts, extra, target, User(strategy = strategy, oneTimeFunding = ArrayList(fundings)), withoutExtra)

    /**
     * single throws when no installment or more than one matches, so every lookup also checks that
     * a debt has exactly one payment on that date.
     */
    private fun List<Installment>.at(debtId: String, date: String) = single { it.debtId == debtId && it.paidOn == date }
    /**
     * The part of a debt's planned payment that it did not need, which rolls into the next focus
     * debt.
     */
    private fun Installment.leftover() = paymentNeedToMake - totalAmount

    @Test
    fun snowballFocusesTheSmallestAmountAndAvalancheTheHighestApr() {
        val snowball = schedule("snowball", extra = 50.0)
        // Snowball puts the 50 extra on a, the smallest balance (300), so a pays 100 + 50 and the
        // others pay their minimum.
        assertEquals(listOf(150.0, 100.0, 100.0), listOf("a", "b", "c").map { id -> snowball.first { it.debtId == id }.totalAmount })
        // Avalanche moves the extra to b, whose 24 % is the highest APR. The interest below is 300
        // × 12 % / 12 = 3, 600 × 24 % / 12 = 12 and 1000 × 6 % / 12 = 5.
        val avalanche = schedule("avalanche", extra = 50.0)
        assertEquals(listOf(100.0, 150.0, 100.0), listOf("a", "b", "c").map { id -> avalanche.first { it.debtId == id }.totalAmount })
        // A month's interest is APR / 12 of the balance.
        assertEquals(listOf(3.0, 12.0, 5.0), listOf("a", "b", "c").map { id -> avalanche.first { it.debtId == id }.interestPaid })
        // Dates are parsed because day-first strings such as 20/01 and 01/02 do not sort by date
        // as text.
        assertEquals(avalanche.sortedBy { Utils.dateFormat.parse(it.paidOn) }, avalanche)
    }

    @Test
    fun aPaidOffDebtsMinimumAndLeftoverRollIntoTheNextFocusDebtOnce() {
        val s = schedule("snowball")
        // At 1 % a month, three payments of 100 take a from 300 to 203, then about 105.03, then
        // about 6.08, so the fourth payment, on 01/04, closes it.
        val lastA = s.last { it.debtId == "a" }
        assertEquals("01/04/2030", lastA.paidOn)
        // b's own 100, plus a's freed 100, plus the unused part of a's last payment.
        assertEquals(200.0 + lastA.leftover(), s.at("b", "10/04/2030").paymentNeedToMake, 1e-9)
        assertEquals(100.0, s.at("c", "20/04/2030").paymentNeedToMake, 0.0) // not the focus yet
        val lastB = s.last { it.debtId == "b" }
        assertEquals("10/05/2030", lastB.paidOn)
        // Once b closes, c takes all three minimums plus b's leftover. The month after, c pays a
        // flat 300 with no leftover.
        assertEquals(300.0 + lastB.leftover(), s.at("c", "20/05/2030").paymentNeedToMake, 1e-9)
        assertEquals(300.0, s.at("c", "20/06/2030").paymentNeedToMake, 0.0)
        // Every debt is paid off in full.
        assertEquals(1900.0, s.sumOf { it.principalPaid }, 1e-6)
    }

    @Test
    fun extraGoesOnceAMonthAndAFundingOnce() {
        // It falls between b's 10/01 and c's 20/01 payments, so c's January payment is the first
        // one after it.
        val bonus = OneTimeFunding("Bonus", 200.0, "15/01/2030")
        val s = schedule("avalanche", extra = 50.0, fundings = listOf(bonus))
        // The first payment dated after the funding takes it; no other does.
        assertEquals(listOf(s.at("c", "20/01/2030")), s.filter { it.isOnetimeFundingAmount > 0 })
        // c's 100 minimum plus the 200 funding; the 50 extra goes to b instead.
        assertEquals(300.0, s.at("c", "20/01/2030").totalAmount, 0.0)
        // B, the focus, pays off on 10/05 with the month's extra; C takes over on 20/05 without a second one.
        val lastB = s.last { it.debtId == "b" }
        assertEquals("10/05/2030", lastB.paidOn)
        // b's 100 and the 50 extra, plus a's minimum and leftover, rolled in after a closed first.
        assertEquals(150.0 + 100.0 + s.last { it.debtId == "a" }.leftover(), lastB.paymentNeedToMake, 1e-9)
        // c gets the three minimums and b's leftover, but not the 50 again, because b already took
        // May's extra.
        assertEquals(300.0 + lastB.leftover(), s.at("c", "20/05/2030").paymentNeedToMake, 1e-9)

        // Once the funded payment is paid, the funding is not applied again.
        val paid = big.copy(paidInstallment = arrayListOf(s.at("c", "20/01/2030").copy(isPaid = true)))
        val again = schedule("avalanche", extra = 50.0, fundings = listOf(bonus), debts = listOf(paid, dear, small))
        assertEquals(listOf(200.0), again.filter { it.isOnetimeFundingAmount > 0 }.map { it.isOnetimeFundingAmount })

        // The schedule without extra takes the funding out of the paid payment and ignores fundings.
        val plain = schedule("avalanche", withoutExtra = true, fundings = listOf(bonus, bonus.copy(paymentDate = "15/02/2030")),
            debts = listOf(paid, dear, small))
        // The 100 includes 5 of interest (1000 × 6 % / 12), leaving 95 of principal, so the
        // funding's 200 is left out of this row.
        assertEquals(listOf(100.0, 95.0), plain.at("c", "20/01/2030").let { listOf(it.totalAmount, it.principalPaid) })
        assertTrue(plain.all { it.isOnetimeFundingAmount == 0.0 })
    }

    @Test
    fun aTargetDebtEndsTheScheduleAndMonthlyTotalsCloseEachMonth() {
        val s = schedule("snowball", target = "a")
        assertEquals(listOf("a"), s.map { it.debtId }.distinct())
        assertEquals("01/04/2030", s.last().paidOn)

        // c pays on the 20th through June, so the last payment of every month, and with it each
        // total row, falls on the 20th.
        val withTotals = Utils.addMonthlyTotals(schedule("snowball"))
        val totals = withTotals.filter { it.id == "total" }
        assertEquals(listOf("20/01/2030", "20/02/2030", "20/03/2030", "20/04/2030", "20/05/2030", "20/06/2030"), totals.map { it.paidOn })
        assertEquals(300.0, totals[0].totalAmount, 0.0)
        // Each total closes its month: the next row is in another month.
        assertTrue(withTotals.zipWithNext().all { (row, next) -> row.id != "total" || next.paidOn.substring(3) != row.paidOn.substring(3) })
    }

    @Test
    fun aDebtWithNothingOwedEndsWithoutAPayment() {
        // z owes 0 and yields no installment, so the principal paid is only a's 300.
        val s = schedule("snowball", debts = listOf(debt("z", "Z", 0.0, 12.0, 50.0, "01/01/2030"), small))
        assertEquals(listOf("a"), s.map { it.debtId }.distinct())
        assertEquals(300.0, s.sumOf { it.principalPaid }, 1e-6)
    }

    @Test
    fun aFundingGoesToAPaymentWithinAMonthAfterIt() {
        // C starts in June, B pays from January: B's April payment takes the March funding.
        val s = schedule("avalanche", fundings = listOf(OneTimeFunding("Bonus", 200.0, "15/03/2030")),
            debts = listOf(dear, big.copy(nextPaymentDate = "20/06/2030")))
        // c's payments only start in June, so b's 10/04 payment, the first one after 15/03, takes
        // the whole funding.
        assertEquals(listOf("b" to "10/04/2030"), s.filter { it.isOnetimeFundingAmount > 0 }.map { it.debtId to it.paidOn })
    }
}
