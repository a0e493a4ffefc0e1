// Stand-in for MaterialIntroView (co.mobiwise.materialintro): a dimming overlay laid over the
// activity's content that leaves a lit circle around a target view and shows a text card.
// A tap anywhere dismisses it: the usage id is recorded as shown (SharedPreferences file
// "material_intro_preferences", key = usage id, value true), the target is clicked if
// performClick(true) was asked, then the listener gets the usage id. With setIdempotent(true),
// an id already recorded is not shown again, but the listener is still told (so chains of intros
// started from listeners carry on past the ones already seen). Only one overlay per usage id is
// shown at a time: a newer one replaces an older one.
package co.mobiwise.materialintro.view

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import co.mobiwise.materialintro.animation.MaterialIntroListener
import co.mobiwise.materialintro.shape.Focus
import co.mobiwise.materialintro.shape.FocusGravity
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class MaterialIntroView(context: Context) : FrameLayout(context) {
    private var maskColor = DEFAULT_MASK_COLOR
    private var delayMillis = 0L
    private var fadeAnimation = false
    private var clickTarget = false
    private var idempotent = false
    private var usageId: String? = null
    private var target: View? = null
    private var focus = Focus.ALL
    private var focusGravity = FocusGravity.CENTER
    private var listener: MaterialIntroListener? = null

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val maskPath = Path()
    private val info = TextView(context).apply {
        setTextColor(Color.rgb(33, 33, 33))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setPadding(dp(16), dp(12), dp(16), dp(12))
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = dp(8).toFloat()
        }
    }

    init {
        setWillNotDraw(false)
        setOnClickListener { dismiss() } // also keeps taps from reaching the views underneath
        addView(info, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP).apply {
            setMargins(dp(24), 0, dp(24), 0)
        })
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).roundToInt()

    /** The lit circle in this view's coordinates (x, y, radius), or null before the target is laid out. */
    private fun focusCircle(): FloatArray? {
        val view = target?.takeIf { it.width > 0 && it.height > 0 && isAttachedToWindow } ?: return null
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val own = IntArray(2).also { getLocationInWindow(it) }
        val left = (at[0] - own[0]).toFloat()
        val top = (at[1] - own[1]).toFloat()
        val w = view.width.toFloat()
        val h = view.height.toFloat()
        val x = left + when (focusGravity) {
            FocusGravity.LEFT -> w / 4
            FocusGravity.CENTER -> w / 2
            FocusGravity.RIGHT -> w * 3 / 4
        }
        val radius = when (focus) {
            Focus.MINIMUM -> min(w, h) / 2
            Focus.NORMAL -> (min(w, h) + max(w, h)) / 4
            Focus.ALL -> hypot(w, h) / 2
        } + dp(8)
        return floatArrayOf(x, top + h / 2, radius)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The card goes below the lit circle when the target is in the upper half, else above it.
        val circle = focusCircle()
        info.translationY = when {
            circle == null -> (height - info.height) / 2f
            circle[1] < height / 2f -> circle[1] + circle[2] + dp(16)
            else -> circle[1] - circle[2] - dp(16) - info.height
        }.coerceIn(0f, max(0f, (height - info.height).toFloat()))
    }

    override fun onDraw(canvas: Canvas) {
        val circle = focusCircle()
        if (circle == null) {
            canvas.drawColor(maskColor)
        } else {
            maskPaint.color = maskColor
            maskPath.reset()
            maskPath.fillType = Path.FillType.INVERSE_WINDING // fill everything outside the circle
            maskPath.addCircle(circle[0], circle[1], circle[2], Path.Direction.CW)
            canvas.drawPath(maskPath, maskPaint)
        }
    }

    private fun show(activity: Activity) {
        Handler(Looper.getMainLooper()).postDelayed({ attach(activity) }, delayMillis)
    }

    private fun attach(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        val id = usageId
        if (idempotent && id != null && preferences(activity).getBoolean(id, false)) {
            listener?.onUserClicked(id)
            return
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        (0 until content.childCount).map { content.getChildAt(it) }
            .filter { it is MaterialIntroView && it !== this && id != null && it.usageId == id }
            .forEach { content.removeView(it) }
        if (parent == null) content.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (fadeAnimation) {
            alpha = 0f
            animate().alpha(1f).setDuration(FADE_MILLIS)
        }
    }

    private fun dismiss() {
        val parent = parent as? ViewGroup ?: return
        usageId?.let { preferences(context).edit().putBoolean(it, true).apply() }
        animate().cancel()
        parent.removeView(this)
        if (clickTarget) target?.performClick()
        listener?.onUserClicked(usageId.orEmpty())
    }

    class Builder(private val activity: Activity) {
        private val view = MaterialIntroView(activity)

        fun setMaskColor(color: Int) = apply { view.maskColor = color }
        fun setDelayMillis(millis: Int) = apply { view.delayMillis = millis.toLong() }
        fun enableFadeAnimation(enable: Boolean) = apply { view.fadeAnimation = enable }
        fun performClick(perform: Boolean) = apply { view.clickTarget = perform }
        fun setInfoText(text: CharSequence) = apply { view.info.text = text }
        fun setTarget(target: View) = apply { view.target = target }
        fun setFocusType(focus: Focus) = apply { view.focus = focus }
        fun setFocusGravity(gravity: FocusGravity) = apply { view.focusGravity = gravity }
        fun setUsageId(id: String) = apply { view.usageId = id }
        fun setIdempotent(idempotent: Boolean) = apply { view.idempotent = idempotent }
        fun setListener(listener: MaterialIntroListener) = apply { view.listener = listener }

        /** Shows the overlay after the delay (posted on the main looper even when it is 0). */
        fun show(): MaterialIntroView = view.also { it.show(activity) }
    }

    companion object {
        private const val PREFERENCES = "material_intro_preferences"
        private const val FADE_MILLIS = 300L
        private val DEFAULT_MASK_COLOR = Color.argb(0xB3, 0, 0, 0)

        private fun preferences(context: Context) = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }
}
