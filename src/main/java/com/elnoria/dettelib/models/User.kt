/*
 * Holds one user's profile, currency, funding and premium fields; because every property has a
 * default, a no-argument constructor exists.
 */
package com.elnoria.dettelib.models

import java.util.ArrayList

/**
 * userId and email are fixed once built; every other field can change, and each instance gets its
 * own empty oneTimeFunding list.
 */
data class User(
    val userId: String = "",
    var username: String = "",
    val email: String = "",
    var strategy: String = "snowball",
    var extraPayment: Double = 0.0,
    var imageUrl: String = "",
    var nickName: String? = null,
    var currencySymbol: String = "",
    var currencyCode: String = "",
    var countryName: String = "",
    var gender: String = "",
    var oneTimeFunding: ArrayList<OneTimeFunding> = arrayListOf(),
    var isPremium: Boolean = false,
    var premiumExpiry: String = ""
)
