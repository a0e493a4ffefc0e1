package com.elnoria.dettelib

private const val TAG = "MainActivityTag"
