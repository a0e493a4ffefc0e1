package com.elnoria.dettelib

/**
 * Log tag for messages from this file; private, so only visible here.
 */
private const val TAG = "AccountActivityTag"
