/*
 * Drives the app under Robolectric as one simulated device. Building a driver resets Firebase and
 * the app's statics, and launch, click, type, back, result and wait each act and then call settle.
 * settle pumps the main looper and sends every started intent either into the controller stack or
 * into external. It also destroys finishing activities and resumes the one beneath. view,
 * clickText and screen search the windows that windows() reads through reflection, topmost first.
 * A test should create its driver before it touches Firebase, since init clears those instances.
 */
package com.elnoria.dettelib

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.elnoria.dettelib.utils.Utils
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Runs the app in Robolectric the way Android would: starts the activities the app asks for (a
 * task-clearing start ends the others), ends finished ones and resumes the one below, and lets a
 * caller use the screens as a person would: click, type, go back, let time pass.
 */
class AppDriver {
    val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Controllers in start order. The last one is the foreground activity that activity returns,
     * and a destroyed last one stays there.
     */
    private val stack = mutableListOf<ActivityController<out Activity>>()
    /** Intents for screens outside the app (a browser, the photo picker), newest last. */
    val external = mutableListOf<Intent>()
    /**
     * Count of toasts already printed, so each settle prints only a toast shown since the previous
     * one.
     */
    private var toasts = 0

    init {
        // A new device: the stand-ins' data and FirebaseApp live in statics, kept across tests.
        FirebaseAuth.resetForTesting()
        FirebaseDatabase.resetForTesting()
        FirebaseApp.clearInstancesForTest()
        // The app's own statics, which a new process starts empty.
        Utils.user = null
        Utils.debtsList = listOf()
        Utils.installmentsWithExtra = listOf()
        Utils.installmentsWithoutExtra = listOf()
        MainActivity.listWithMonthlyTotals = listOf()
        MainActivity.fragmentMoveLiveData.value = ""
        MainActivity.currentFragment = ""
        // Android starts the manifest's content providers (FirebaseInitProvider) with the app;
        // Robolectric leaves that to the caller.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /**
     * Throws if nothing has been launched yet, because the stack is then empty.
     */
    val activity: Activity get() = stack.last().get()

    /**
     * A given intent replaces the launcher intent entirely, so cls is ignored when intent is
     * passed.
     */
    fun launch(cls: Class<out Activity> = SplashActivity::class.java, intent: Intent? = null): AppDriver {
        start(intent ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, cls))
        settle()
        return this
    }

    private fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        // A task-clearing start destroys every activity not yet destroyed, newest first. Otherwise
        // it only stops the current top, unless that top is finishing and settle will destroy it.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
            stack.clear()
        } else {
            stack.lastOrNull()?.let { if (!it.get().isFinishing) it.pause().stop() }
        }
        // setup() creates, starts and resumes the new activity, which becomes the top.
        stack += Robolectric.buildActivity(cls, intent).setup()
    }

    /** Runs the main looper and what background threads hand it, until the app is quiet. */
    fun settle(): AppDriver {
        // The app counts as quiet only after 5 uneventful passes in a row. With the 15 ms sleep
        // that is at least about 75 ms of calm.
        var quiet = 0
        // The 10-second limit only stops waiting on busy coroutine workers. Looper work or moving
        // activities still keep the loop going.
        val until = System.nanoTime() + 10_000_000_000
        while (quiet < 5) {
            val looper = shadowOf(Looper.getMainLooper())
            looper.idle()
            var moved = false
            while (true) {
                // Drains every intent Robolectric recorded since the last pass. Starting one
                // activity may record more, and those are drained in the same loop.
                val next = shadowOf(app).nextStartedActivity ?: break
                moved = true
                if (next.component == null || next.component!!.packageName != app.packageName) external += next
                else start(next)
            }
            // A finished activity above the bottom is destroyed and the one below is restarted and
            // resumed, as returning to it would do.
            while (stack.size > 1 && stack.last().get().isFinishing) {
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                stack.last().restart().resume()
                moved = true
            }
            // The bottom activity is destroyed when it finishes but stays in the stack, so
            // activity and screen can still read it.
            if (stack.size == 1 && stack.last().get().isFinishing && !stack.last().get().isDestroyed) {
                stack.last().pause().stop().destroy()
            }
            // Any movement, pending message or, before the deadline, a running worker resets the
            // count.
            quiet = if (moved || !looper.isIdle || (workersBusy() && System.nanoTime() < until)) 0 else quiet + 1
            Thread.sleep(15)
        }
        // If several toasts appeared in one settle, only the latest text is printed, though the
        // count covers all of them.
        val shown = ShadowToast.shownToastCount()
        if (shown > toasts) {
            toasts = shown
            println("toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        return this
    }

    /** A coroutine worker thread is running (not parked waiting for work). */
    private fun workersBusy() = Thread.getAllStackTraces().keys.any {
        // Parked workers are WAITING or TIMED_WAITING, so only RUNNABLE ones mean background work
        // is still going on.
        it.name.startsWith("DefaultDispatcher-worker") && it.state == Thread.State.RUNNABLE
    }

    /** Lets [ms] milliseconds of app time pass (delayed posts run), then settles. */
    fun wait(ms: Long): AppDriver {
        // Moves the looper's clock forward ms, running the posts that fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        return settle()
    }

    /** Every window on screen (the activity, dialogs, popups), the topmost last. */
    fun windows(): List<View> {
        // WindowManagerGlobal is not public API, so its view list is read through reflection.
        // Windows are added in order, so the last one is the topmost.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance)
        @Suppress("UNCHECKED_CAST")
        return (views as List<View>).filter { it.isShown && owner(it)?.isDestroyed != true }
    }

    /** The activity a window belongs to; Android closes a destroyed activity's leftover dialogs. */
    private fun owner(view: View): Activity? {
        var context = view.context
        // Dialog contexts wrap their activity, so the ContextWrapper chain is unwrapped. A window
        // that ends without an activity returns null and is kept by windows().
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        return context as? Activity
    }

    fun <T : View> view(idName: String): T {
        // getIdentifier gives 0 for an unknown name, and require turns a mistyped id into a clear
        // error.
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        require(id != 0) { "no id $idName" }
        // Searching from the topmost window means a dialog's view wins over a view with the same
        // id beneath it.
        for (root in windows().reversed()) {
            val found = root.findViewById<T>(id)
            if (found != null && found.isShown) return found
        }
        // The message lists the whole screen, so a failing lookup shows what was shown instead.
        throw AssertionError("no view $idName on screen ${activity.javaClass.simpleName}:\n${screen()}")
    }

    fun click(idName: String) = apply { view<View>(idName).performClick(); settle() }

    /** Clicks the shown view with this text (line breaks as spaces, as [screen] prints them), or its nearest clickable parent. */
    fun clickText(text: String) = apply {
        // Takes the last matching shown TextView in the topmost window that has one.
        var view: View? = windows().reversed().firstNotNullOfOrNull { root -> all(root).lastOrNull { it is TextView && it.text.toString().replace('\n', ' ') == text && it.isShown } }
            ?: throw AssertionError("no \"$text\" on screen:\n${screen()}")
        // Climbs to the first clickable ancestor, such as a list row around its label. If none is
        // clickable, view becomes null and the !! throws.
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        settle()
    }

    /**
     * setText fires the field's text watchers, such as a search filter, and settle then lets their
     * effects land.
     */
    fun type(idName: String, text: String) = apply { view<EditText>(idName).setText(text); settle() }

    fun back() = apply { activity.onBackPressed(); settle() }

    /** Answers the newest outside screen started for a result (e.g. the photo picker) with [uri]. */
    fun result(uri: Uri) = apply {
        // receiveResult finds the request code the current activity used for that intent, so the
        // activity that started the picker must still be on top.
        shadowOf(activity).receiveResult(external.last(), Activity.RESULT_OK, Intent().setData(uri))
        settle()
    }

    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /** The shown texts of every window, an indented line each, with their view ids. */
    fun screen(): String = buildString {
        appendLine("screen: ${activity.javaClass.simpleName}")
        for (root in windows()) {
            // Every window other than the activity's own gets a [window] marker line.
            if (root !== activity.window.decorView) appendLine("  [window]")
            for (v in all(root)) {
                if (v !is TextView || !v.isShown) continue
                // An empty EditText is listed by its hint in parentheses, and a blank result is
                // skipped.
                val text = v.text.toString().ifEmpty { if (v is EditText) "(${v.hint ?: ""})" else "" }
                if (text.isBlank()) continue
                // Only positive ids are looked up, and an id with no entry name is printed without
                // a prefix.
                val id = if (v.id > 0) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null
                appendLine("  ${id?.let { "$it: " } ?: ""}${text.replace('\n', ' ')}")
            }
        }
    }

    /** Draws every shown window, the topmost last, into a PNG file. */
    fun screenshot(file: File) {
        val decor = activity.window.decorView
        // createBitmap rejects a zero size, which a decor view has before layout, so each side is
        // at least 1.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        for (root in windows()) {
            canvas.save()
            if (root !== decor) {
                // Every window after the activity's is drawn centred, over that colour laid on the
                // layers beneath it.
                canvas.drawColor(0x66000000)
                canvas.translate((bitmap.width - root.width) / 2f, (bitmap.height - root.height) / 2f)
            }
            root.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
