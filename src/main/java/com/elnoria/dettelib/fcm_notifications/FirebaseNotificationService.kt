/*
 * Turns each incoming Firebase Cloud Messaging push into a system notification that opens
 * SplashActivity when tapped. onMessageReceived takes the title and body from the notification
 * payload first. If either is missing, it reads them from the data payload under the keys "title"
 * and "body". When both are present, the platform version decides which builder is used. On
 * Android 8.0 and later a high-importance channel is registered before posting, while older
 * versions post directly with sound and vibration set on the builder. The name field is refreshed
 * from the app name on every message and becomes the channel's name and description.
 */
package com.elnoria.dettelib.fcm_notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.elnoria.dettelib.R
import com.elnoria.dettelib.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlin.random.Random

internal const val TAG = "FirebaseNotificationSerTag"

class FirebaseNotificationService : FirebaseMessagingService() {

    private val channelId = "dettelib"
    private var name = "dettelib"

    override fun onNewToken(token: String) {
        super.onNewToken(token)

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Read here rather than at construction, because string resources need a fully attached
        // service context.
        name = getString(R.string.app_name)

        val notification = remoteMessage.notification
        if (notification != null) {
            val title = notification.title
            val messageBody = notification.body

            Log.d(
                TAG, "onMessageReceived: notification, " +
                        " title = $title" +
                        ", message = $messageBody" +
                        ", timestamp = ${System.currentTimeMillis()}"
            )

            // A notification payload with a title but no body, or the other way round, is skipped,
            // and the data payload is tried instead.
            if (title != null && messageBody != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createOreoNotification(title, messageBody)
                } else createNotification(title, messageBody)
                // Returning here stops a message that carries both payloads from being posted
                // twice.
                return
            }
        }

        // Fall back to the data payload when the notification payload is missing or incomplete
        val title = remoteMessage.data["title"]
        val messageBody = remoteMessage.data["body"]

        Log.d(
            TAG, "onMessageReceived: data, " +
                    " title = $title" +
                    ", message = $messageBody" +
                    ", timestamp = ${System.currentTimeMillis()}"
        )

        // If neither payload gives both strings, the message is only logged and no notification
        // appears.
        if (title != null && messageBody != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createOreoNotification(title, messageBody)
            } else createNotification(title, messageBody)
        }
    }

    private fun createNotification(title: String, message: String) {
        // Before Android 8.0 NotificationCompat ignores the channel id, so sound, vibration and
        // icon come only from this builder.
        val builder = NotificationCompat.Builder(this, channelId)
        builder.setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.logo)

        with(builder) {
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later, and
            // FLAG_ONE_SHOT lets the intent be sent only once.
            setContentIntent(
                PendingIntent.getActivity(
                    this@FirebaseNotificationService,
                    0,
                    Intent(this@FirebaseNotificationService, SplashActivity::class.java),
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE

                )
            )
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            setVibrate(longArrayOf(100, 200, 300))
        }

        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // With a random id, a new notification normally sits beside earlier ones instead of
        // replacing them.
        manager.notify(Random.nextInt(), builder.build())
    }

    private fun createOreoNotification(title: String, message: String) {
        // Creating a channel whose id already exists leaves its importance, lights and vibration
        // as they were, so these settings only apply the first time.
        val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH)
        channel.setShowBadge(true)
        channel.enableLights(true)
        channel.lightColor = applicationContext.getColor(R.color.primary)
        channel.description = name
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        channel.enableVibration(true)
        channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)

        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)

        val intent = Intent(this, SplashActivity::class.java)
        val flag = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, flag)

        val notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setAutoCancel(true)


        // On Android 8.0 and later the channel's sound and vibration settings take over, so these
        // builder calls do not change how the notification behaves.
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        notification.setVibrate(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))
        manager.notify(Random.nextInt(), notification.build())
    }
}
