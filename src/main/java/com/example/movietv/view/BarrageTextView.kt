/*
 * Draws a text view whose text gets a soft white band laid over it, brightest in the middle and
 * fading to transparent at both edges, and can optionally scroll as an endless marquee. onLayout
 * builds the gradient from the view's width and attaches it to the paint. onDraw then paints a
 * rectangle with that paint over the text the superclass has already drawn. The SRC_ATOP transfer
 * mode keeps the band only where text or shadow pixels already exist.
 */
package com.example.movietv.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView

class BarrageTextView @JvmOverloads constructor(
    context: Context,
    marquee: Boolean? = false,
) : AppCompatTextView(context, null) {
    private val paint = Paint().also {
        it.isAntiAlias = true
        it.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }
    private var gradient: LinearGradient? = null
    private val maskOffsetX: Float
        get() = scrollX.toFloat()

    init {
        // A hardware layer gives the view its own offscreen buffer, so SRC_ATOP blends against
        // this view's pixels rather than whatever lies behind it.
        setLayerType(LAYER_TYPE_HARDWARE, null)
        setShadowLayer(4f, 2f, 2f, Color.DKGRAY)
        if (marquee == true) {
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.MARQUEE
            // A limit of -1 repeats the marquee without end.
            marqueeRepeatLimit = -1
            // A TextView marquee only runs while the view is selected or focused, so selecting it
            // starts scrolling without needing focus.
            isSelected = true
            setHorizontallyScrolling(true)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // The canvas arrives already shifted by -scrollX, so shifting it back by scrollX keeps the
        // band over the visible area while the marquee text scrolls beneath it.
        canvas.translate(maskOffsetX, 0f)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        canvas.restore()
    }

    override fun onLayout(change: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(change, left, top, right, bottom)
        // The gradient is built only on the first layout, so its span stays fixed to the width
        // measured then, even if the view is later resized.
        if (gradient == null) {
            gradient = LinearGradient(
                0f, 0f, width.toFloat(), 0f, intArrayOf(
                    Color.TRANSPARENT, Color.argb(100, 255, 255, 255), Color.TRANSPARENT
                ), floatArrayOf(0f, 0.5f, 1.0f), Shader.TileMode.CLAMP
            )
        }
        paint.shader = gradient
    }
}
