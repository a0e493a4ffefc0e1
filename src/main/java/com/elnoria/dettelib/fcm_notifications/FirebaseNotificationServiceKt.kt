package com.elnoria.dettelib.fcm_notifications

/**
 * Internal, so every file in this module shares this log tag.
 */
internal const val TAG = "FirebaseNotificationSerTag"
