/*
 * Pairs a Play Billing ProductDetails with a month label and a mutable selected flag.
 */
package com.elnoria.dettelib.models

import com.android.billingclient.api.ProductDetails

data class PremiumModel(
    var months: String,
    var selected: Boolean,
    var productDetails: ProductDetails
)
