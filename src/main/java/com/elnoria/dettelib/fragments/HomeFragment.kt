package com.elnoria.dettelib.fragments

/**
 * This tag is file-private, so it doesn't clash with DebtFragment's TAG.
 */
private const val TAG = "HomeFragmentTag"
