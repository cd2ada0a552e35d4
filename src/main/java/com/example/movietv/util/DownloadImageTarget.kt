/*
 * Hands the file Glide loaded to the given callback once the resource is ready; other lifecycle
 * events keep SimpleTarget's defaults.
 */
package com.example.movietv.util

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

class DownloadImageTarget(val block: (File) -> Unit) : SimpleTarget<File>() {
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        block.invoke(resource)
    }
}
