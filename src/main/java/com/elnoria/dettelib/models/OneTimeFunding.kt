/*
 * Holds one named lump-sum amount, with its payment date kept as unparsed text.
 */
package com.elnoria.dettelib.models

data class OneTimeFunding(
    var name: String = "",
    var amount: Double = 0.0,
    var paymentDate: String = ""
)
