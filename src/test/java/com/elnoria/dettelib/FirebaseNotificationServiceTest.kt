/*
 * Feeds RemoteMessages straight to FirebaseNotificationService and reads what it posts through
 * Robolectric's NotificationManager shadow. message builds the single bundle FCM would deliver,
 * while RemoteMessage.Builder makes data-only messages. shows reduces each notification to its
 * channel, title, text and the activity its tap opens. Notifications posted within one test pile
 * up in the same manager, so later counts include the earlier ones.
 */
package com.elnoria.dettelib

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elnoria.dettelib.fcm_notifications.FirebaseNotificationService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirebaseNotificationServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Starts the service as Android does and hands it [message]; returns the notifications shown. */
    private fun receive(message: RemoteMessage): List<Notification> {
        // create runs the service's onCreate before the message arrives, as Android would.
        Robolectric.buildService(FirebaseNotificationService::class.java).create().get().onMessageReceived(message)
        return shadowOf(manager).allNotifications
    }

    /** A message as FCM delivers it: notification keys (gcm.n.*) and data keys in one bundle. */
    private fun message(vararg pairs: Pair<String, String>) =
        RemoteMessage(Bundle().apply { pairs.forEach { (k, v) -> putString(k, v) } })

    /**
     * The saved intent's component shows which activity a tap on the notification opens.
     */
    private fun Notification.shows() = listOf(
        channelId, extras.getString(Notification.EXTRA_TITLE), extras.getString(Notification.EXTRA_TEXT),
        shadowOf(contentIntent).savedIntent.component?.className
    )

    @Test
    fun aNotificationPayloadIsShownOnTheAppChannelAndOpensTheSplashScreen() {
        // gcm.n.e set to 1 marks a notification payload, whose title and body come from
        // gcm.n.title and gcm.n.body.
        val shown = receive(message("gcm.n.e" to "1", "gcm.n.title" to "New plan", "gcm.n.body" to "Your plan is ready"))
        assertEquals(1, shown.size)
        assertEquals(listOf("dettelib", "New plan", "Your plan is ready", SplashActivity::class.java.name), shown[0].shows())
        // The channel is named after the app.
        assertEquals(app.getString(R.string.app_name), manager.getNotificationChannel("dettelib").name)
        // FCM hands messages to the service the manifest registers for this action.
        val registered = app.packageManager.resolveService(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        assertEquals(FirebaseNotificationService::class.java.name, registered!!.serviceInfo.name)
    }

    @Test
    fun dataPayloadsAreShownAndMessagesWithoutTitleAndBodyAreNot() {
        // A data-only message with title and body keys is shown too.
        receive(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("title", "Reminder").addData("body", "Payment due").build())
        // A notification payload without a body falls back to the data keys.
        val shown = receive(message("gcm.n.e" to "1", "gcm.n.title" to "Ignored", "title" to "Tip", "body" to "Pay the smallest first"))
        assertEquals(
            setOf(listOf("dettelib", "Reminder", "Payment due", SplashActivity::class.java.name),
                listOf("dettelib", "Tip", "Pay the smallest first", SplashActivity::class.java.name)),
            shown.map { it.shows() }.toSet()
        )

        // Neither message posts anything, so the count stays at the two already shown. The first
        // is empty, and the second has a title but no body in either place.
        assertEquals(2, receive(RemoteMessage.Builder("sender@fcm.googleapis.com").build()).size)
        assertEquals(2, receive(message("gcm.n.e" to "1", "gcm.n.title" to "Only a title", "title" to "Only a title")).size)
    }
}
