package com.elnoria.dettelib.fragments

/**
 * File-private, so it does not clash with the same-named tag in StrategyFragment.
 */
private const val TAG = "TrackFragmentTag"
