package com.elnoria.dettelib.utils

/**
 * A private top-level value is visible only in this file, so it does not clash with other TAG
 * values in the package.
 */
private const val TAG = "PurchasesHelperTag"
