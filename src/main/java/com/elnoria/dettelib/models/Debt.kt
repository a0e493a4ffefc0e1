/*
 * Holds one debt's mutable fields, each defaulting to empty or zero, plus its list of
 * installments.
 */
package com.elnoria.dettelib.models

data class Debt(
    var id: String = "",
    var userId: String = "",
    var name: String = "",
    var amount: Double = 0.0,
    var apr: Double = 0.0,
    var minimumPayment: Double = 0.0,
    var dateAdded: String = "",
    var nextPaymentDate: String = "",
    var isPaid: Boolean = false,
    var paidInstallment: ArrayList<Installment> = arrayListOf()
) {
    /**
     * Copies the list and every Installment in it; each installment's oneTimeFundingList is still
     * shared with the original.
     */
    fun copyDeep(): Debt {
        return this.copy(
            paidInstallment = ArrayList(this.paidInstallment.map { it.copy() })
        )
    }
}
