/*
 * Builds the text view for one scrolling comment: white 18sp text with a black drop shadow, fixed
 * padding on all sides and no background. A static helper detaches such a view from whatever
 * ViewGroup holds it.
 */
package com.example.movietv.play

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.example.movietv.util.contextDpToPx

/**
 * 单条弹幕视图
 */
class BarrageItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    // 样式配置
    init {
        setTextColor(Color.WHITE)
        textSize = 18f
        // A black shadow with radius 4 and offset 2,2 keeps the white text readable over bright
        // video frames.
        setShadowLayer(4f, 2f, 2f, Color.BLACK)
        setPadding(
            contextDpToPx(context,8),
            contextDpToPx(context,4),
            contextDpToPx(context,8),
            contextDpToPx(context,4))
        // Clearing the background leaves only the text and its shadow drawn over the container.
        background = null
    }

    companion object {
        /**
         * 从父容器中移除 [BarrageItemView]
         */
        @JvmStatic
        fun removeFromParent(view: BarrageItemView) {
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }
}
