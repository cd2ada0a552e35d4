/*
 * Glide target that passes drawables to one callback, first the placeholder when loading starts
 * and then the loaded resource.
 */
package com.example.movietv.util

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class LoadDrawableTarget(val block: (Drawable?) -> Unit) : SimpleTarget<Drawable>() {
    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        // The placeholder is null when none was set.
        block.invoke(placeholder)
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        block.invoke(resource)
    }
}
