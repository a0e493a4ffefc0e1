/*
 * Describes one installment with mutable fields that all default to empty, zero or false.
 */
package com.elnoria.dettelib.models

/**
 * Generated equals and hashCode compare every field, including the contents of oneTimeFundingList.
 */
data class Installment(
    var id: String = "",
    var paymentNeedToMake : Double = 0.0,
    var totalAmount: Double = 0.0,
    var principalPaid: Double = 0.0,
    var interestPaid: Double = 0.0,
    var paidOn: String = "",
    var debtId: String = "",
    var isPaid: Boolean = false,
    var remainingFromFinishedDebt : Double = 0.0,
    var isOnetimeFundingAmount : Double = 0.0,
    var oneTimeFundingList: List<OneTimeFunding> = emptyList()
)
