/*
 * A vertical list whose contentSize is its height minus top and bottom padding.
 */
package com.example.movietv.view

import android.content.Context
import android.util.AttributeSet

open class VerticalRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseRecyclerView(context, attrs, 0) {

    init {
        canFocusOutDown = false
        canFocusOutUp = false
        enableIntercept = true
        intervalsTime = 50
    }
    /**
     * For example, a height of 1080 px with 20 px padding top and bottom gives 1040.
     */
    open val contentSize: Int
        get() = height - paddingBottom - paddingTop
}
