/*
 * Simulates month-by-month repayment of a user's debts and returns the installments of every debt
 * paid off, stopping once the target debt is cleared. Debts are ordered by balance for the
 * snowball strategy or by APR otherwise. Each pass of the loop gives every remaining debt one
 * installment dated a month after its previous one. The focus debt, meaning the smallest balance
 * or highest APR among unpaid debts, also receives the monthly extra payment, the minimums freed
 * by paid-off debts and any leftover from a finished debt's last payment. One-time fundings are
 * matched to payment dates and consumed as they are applied.
 */
package com.elnoria.dettelib.utils

import android.util.Log
import com.elnoria.dettelib.models.Debt
import com.elnoria.dettelib.models.Installment
import com.elnoria.dettelib.models.User
import com.google.gson.Gson
import java.time.LocalDate
import java.time.format.DateTimeFormatter

private const val TAG = "DebtHandlerTag"

object DebtHandler {

    /**
     * Returns the paid-off debts' installments sorted by date, or an empty list if any date fails
     * to parse. Existing paidInstallment entries are kept and extended, so they appear in the
     * result alongside the projected ones.
     */
    fun getInstallments(
        debts: List<Debt>,
        extraPayment: Double,
        targetDebtId: String,
        user: User,
        isWithoutExtra: Boolean
    ): List<Installment> {
        // Working copy of the fundings that the simulation consumes. The JSON string keeps the
        // list as it was on entry so it can be restored at the end.
        val oneTimeFundingList = user.oneTimeFunding.map { it.copy() }.toMutableList()
        val oneTimeFundingListStr = Gson().toJson(oneTimeFundingList)
        // The simulation appends installments and sets paid flags on these copies, and removes
        // finished debts from this list.
        val debtCopy = debts.map { it.copyDeep() }.toMutableList()
        val payoffDebtsInstallments = mutableListOf<Installment>()

        // Any strategy other than snowball is handled as avalanche.
        if (user.strategy == "snowball") {
            if (debtCopy.size > 1) {
                debtCopy.sortBy { it.amount }
            }
        } else {
            if (debtCopy.size > 1) {
                debtCopy.sortByDescending { it.apr }
            }
        }

        // Fundings already recorded in an existing paid installment are dropped so they are not
        // applied a second time.
        for (it in debtCopy) {
            for (installment in it.paidInstallment) {
                oneTimeFundingList.removeAll(installment.oneTimeFundingList)
            }
        }

        // Strips one-time fundings from both history and future. An installment with totalAmount
        // 300, of which 50 was funding, becomes 250, and no further fundings are applied.
        if (isWithoutExtra) {
            for (it in debtCopy) {
                for (installment in it.paidInstallment) {
                    installment.principalPaid =
                        installment.principalPaid - installment.isOnetimeFundingAmount
                    installment.totalAmount =
                        installment.totalAmount - installment.isOnetimeFundingAmount
                    installment.oneTimeFundingList = emptyList()
                    installment.isOnetimeFundingAmount = 0.0
                }
            }
            oneTimeFundingList.clear()
        }

        // currentMonth remembers the month of the last focus payment so extraPayment is added once
        // per month. extraPaymentAdd accumulates the minimums of paid-off debts. installmentToAdd
        // is the last installment of the most recently finished debt.
        var currentMonth = 0
        var extraPaymentAdd = 0.0
        var installmentToAdd: Installment? = null

        var remainingAmountInInstallmentFromSelectedDebt = 0.0
        var isAppSelectedDebtPaid = false

        while (debtCopy.isNotEmpty()) {
            // Iterates over a snapshot because finished debts are removed from debtCopy inside the
            // loop.
            for (debt in debtCopy.toList()) {
                var remainingDebtAmount = Utils.calculateRemainingDebtAmount(debt)
                // Monthly interest from the annual rate: APR 24 on 1000 gives 0.24 * 1000 / 12 =
                // 20, so lastAmount is 1020.
                val intrest = (debt.apr / 100) * remainingDebtAmount / 12
                val lastAmount = remainingDebtAmount + intrest

                val monthlyPayment = debt.minimumPayment
                // Because each pass appends an installment, the date moves forward one month per
                // pass. A debt with no history starts at its own nextPaymentDate.
                var nextPaymentDate = if (debt.paidInstallment.isNotEmpty()) {
                    Utils.incrementMonths(
                        debt.paidInstallment.last().paidOn,
                        1
                    )
                } else {
                    debt.nextPaymentDate
                }

                // Leftover from the finished debt's last installment is its paymentNeedToMake
                // minus its totalAmount; for example, 500 - 320 leaves 180.
                remainingAmountInInstallmentFromSelectedDebt =
                    if (installmentToAdd != null) installmentToAdd.paymentNeedToMake - installmentToAdd.totalAmount else 0.0

                Log.d(
                    TAG,
                    "getInstallments: remaining from finished debt before = $remainingAmountInInstallmentFromSelectedDebt"
                )

                // Subtracts leftover this debt already took in earlier installments, so 180
                // already recorded brings the carry to 0.
                for (installment in debt.paidInstallment) {
                    Log.d(
                        TAG,
                        "getInstallments: paid installment = ${Gson().toJson(installment)}"
                    )
                    if (installment.remainingFromFinishedDebt > 0)
                        remainingAmountInInstallmentFromSelectedDebt -= installment.remainingFromFinishedDebt
                }

                Log.d(
                    TAG,
                    "getInstallments: remaining from finished debt after = $remainingAmountInInstallmentFromSelectedDebt"
                )

                val (sumToAdd, oneTimeFundingListToRemove) = Utils.sumFundingWithinOneMonth(
                    oneTimeFundingList,
                    nextPaymentDate,
                    debt
                )

                var fundingAmountToAdd: Double

                // A settled debt takes no funding, so those fundings stay in the pool for other
                // debts.
                if (lastAmount <= 0) {
                    fundingAmountToAdd = 0.0
                } else {
                    fundingAmountToAdd = sumToAdd
                }

                var totalPaymentThisMonth = monthlyPayment
                if (user.strategy == "snowball") {
                    // Only the focus debt receives rolled-over amounts. isSmallest compares with
                    // ==, so a debt equal to the smallest one also qualifies.
                    if (isSmallest(debt, debtCopy)) {
                        totalPaymentThisMonth = monthlyPayment
                        if (installmentToAdd != null) {

                            // isAfter is strict. A payment on the same day as the finished debt's
                            // last installment gets neither the freed minimums nor the leftover,
                            // and records a leftover of 0.
                            if (isAfter(
                                    nextPaymentDate,
                                    installmentToAdd.paidOn
                                )
                            ) //We need to compare from the installment paid date not from the calculated payment date
                                totalPaymentThisMonth = totalPaymentThisMonth + extraPaymentAdd + remainingAmountInInstallmentFromSelectedDebt
                            else
                                remainingAmountInInstallmentFromSelectedDebt =
                                    0.0
                        }

                        val monthFromDate =
                            Utils.getMonthFromDate(nextPaymentDate)
                        // extraPayment is added only when the month value differs from the one
                        // stored at the previous focus payment. currentMonth starts at 0, so the
                        // first focus payment gets it unless that value is also 0.
                        totalPaymentThisMonth =
                            if (currentMonth !=
                                monthFromDate
                            ) {
                                totalPaymentThisMonth + extraPayment
                            } else totalPaymentThisMonth
                        currentMonth = monthFromDate
                    } else
                        // Other debts receive no leftover, so they record none.
                        remainingAmountInInstallmentFromSelectedDebt = 0.0
                } else {
                    //Avalanche
                    if (isHighestApr(debt, debtCopy)) {
                        // Mirrors the snowball branch, with the focus chosen by highest APR among
                        // unpaid debts.
                        totalPaymentThisMonth = monthlyPayment

                        if (installmentToAdd != null) {

                            if (isAfter(
                                    nextPaymentDate,
                                    installmentToAdd.paidOn
                                )
                            ) //We need to compare from the installment paid date not from the calculated date
                                totalPaymentThisMonth = totalPaymentThisMonth + extraPaymentAdd + remainingAmountInInstallmentFromSelectedDebt
                            else
                                remainingAmountInInstallmentFromSelectedDebt =
                                    0.0
                        }
                        val monthFromDate =
                            Utils.getMonthFromDate(nextPaymentDate)
                        totalPaymentThisMonth =
                            if (currentMonth !=
                                monthFromDate
                            ) {
                                totalPaymentThisMonth + extraPayment
                            } else totalPaymentThisMonth
                        currentMonth = monthFromDate
                    } else
                        remainingAmountInInstallmentFromSelectedDebt = 0.0
                }
                // Matched fundings are added for every debt, whether or not it is the focus.
                totalPaymentThisMonth += fundingAmountToAdd

                // Caps the payment at balance plus interest: with lastAmount 1020 and 1200 due,
                // 1020 is paid and the debt finishes.
                var principalFromTotal = minOf(lastAmount, totalPaymentThisMonth)

                Log.d(
                    TAG,
                    "getInstallments: without extra = $isWithoutExtra"
                )

                Log.d(
                    TAG,
                    "getInstallments: debt name = ${debt.name}, last date = $nextPaymentDate, " +
                            "minimum = ${debt.minimumPayment}, remaining amount = $lastAmount, payment = $principalFromTotal, " +
                            "payment need to make = $totalPaymentThisMonth, extra payment = $extraPayment, " +
                            "sum to add = $fundingAmountToAdd, remaining from finsihed debt = $remainingAmountInInstallmentFromSelectedDebt "
                )

                // Matched fundings leave the pool only when actually applied; a non-positive sum
                // is recorded as 0.
                if (fundingAmountToAdd > 0) {
                    oneTimeFundingList.removeAll(oneTimeFundingListToRemove.toSet())
                } else {
                    fundingAmountToAdd = 0.0
                }

                remainingDebtAmount = lastAmount - principalFromTotal

                val installment = Installment(
                    "",
                    totalPaymentThisMonth,
                    principalFromTotal,
                    principalFromTotal - intrest,
                    intrest,
                    nextPaymentDate,
                    debt.id,
                    false,
                    remainingAmountInInstallmentFromSelectedDebt,
                    fundingAmountToAdd,
                    oneTimeFundingListToRemove
                )
                // When nothing is recorded, the debt's next date is not advanced on the following
                // pass.
                if (installment.totalAmount > 0) {
                    debt.paidInstallment.add(installment)
                }
                // On payoff, the debt's minimum joins the pool given to later focus debts and its
                // last installment becomes the source of leftover. All of its installments,
                // earlier ones included, go into the result.
                if (remainingDebtAmount <= 0) {

                    extraPaymentAdd += (debt.minimumPayment)
                    // Keeps the previous finished debt's installment when this debt recorded none.
                    installmentToAdd = debt.paidInstallment.lastOrNull() ?: installmentToAdd
                    debt.isPaid = true
                    payoffDebtsInstallments.addAll(debt.paidInstallment)
                    debtCopy.remove(debt)

                    // Reaching the target ends the simulation, and debts not yet paid off
                    // contribute nothing to the result.
                    if (debt.id == targetDebtId) {
                        isAppSelectedDebtPaid = true
                        break
                    }

                }


            }

            // Leaves the outer loop too, since the inner break only ends the current pass.
            if (isAppSelectedDebtPaid) {
                break
            }
        }

        // Dates must be dd/MM/yyyy. A parse failure while sorting lands in the catch and yields an
        // empty list.
        val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
        var finalInstallments = emptyList<Installment>()

        try {
            // Sort the final list of installments before returning
            finalInstallments = (payoffDebtsInstallments
                .sortedBy { LocalDate.parse(it.paidOn, formatter) })

            // Restore the user's one-time fundings from the saved copy
            val oneTimeFundingsList = Utils.parseJsonToFundingList(oneTimeFundingListStr)
            if (oneTimeFundingsList.isNotEmpty()) {
                // The entry snapshot is written to Utils.user, and this step is skipped when the
                // snapshot is empty.
                Utils.user?.oneTimeFunding = oneTimeFundingsList
            }
        } catch (e: Exception) {
            finalInstallments = emptyList()
        }

        Log.d(TAG, "getInstallments: debts list = ${Gson().toJson(debts)}")
        Log.d(TAG, "getInstallments: debtCopy list = ${Gson().toJson(debtCopy)}")

        return finalInstallments
    }

    private fun isSmallest(debt: Debt, debts: List<Debt>): Boolean {
        return findSmallestDebt(debts) == debt
    }

    /**
     * Returns the first unpaid debt with the strictly smallest amount, so ties go to the earlier
     * one in list order. Returns null when the list is empty or every debt is paid.
     */
    private fun findSmallestDebt(debts: List<Debt>): Debt? {
        if (debts.isEmpty()) return null

        var smallestDebt: Debt? = null
        for (debt in debts) {
            if (debt.isPaid) continue  // Skip paid debts
            if (smallestDebt == null || debt.amount < smallestDebt.amount) {
                smallestDebt = debt
            }
        }
        return smallestDebt
    }

    /**
     * Strict comparison of two dd/MM/yyyy dates: equal dates give false, and malformed input
     * throws DateTimeParseException.
     */
    private fun isAfter(firstDate: String, secondDate: String): Boolean {
        val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
        val date1 = LocalDate.parse(firstDate, formatter)
        val date2 = LocalDate.parse(secondDate, formatter)
        return date1.isAfter(date2)
    }

    /**
     * Uses identity rather than the equality check that isSmallest uses.
     */
    private fun isHighestApr(debt: Debt, debts: List<Debt>): Boolean {
        return findDebtWithHighestApr(debts) === debt
    }

    /**
     * Returns the first unpaid debt with the strictly highest APR, with ties going to the earlier
     * one, or null if no debt is unpaid.
     */
    private fun findDebtWithHighestApr(debts: List<Debt>): Debt? {
        if (debts.isEmpty()) return null

        var highestAprDebt: Debt? = null
        for (debt in debts) {
            if (debt.isPaid) continue // Skip paid debts
            if (highestAprDebt == null || debt.apr > highestAprDebt.apr) {
                highestAprDebt = debt
            }
        }
        return highestAprDebt
    }
}
