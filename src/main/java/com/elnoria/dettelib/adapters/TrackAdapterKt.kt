package com.elnoria.dettelib.adapters

/**
 * Log tag private to this file.
 */
private const val TAG = "TrackAdapterTag"
