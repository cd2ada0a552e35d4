/*
 * Base activity that runs setup, then pushes itself onto the shared stack, then runs init. It
 * removes itself from that stack in onDestroy and keeps text at the default font scale.
 * getResources resets any system font scale other than 1.0 each time it is read, and
 * onConfigurationChanged reads it so a new scale is undone before super runs.
 */
package com.example.movietv.base

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.movietv.util.stack
import java.util.Stack

abstract class AbsActivity : AppCompatActivity() {

    abstract fun setup()

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setup()
        // Whichever activity is created first makes the stack, and every later one shares it.
        if (stack == null) {
            stack = Stack<Activity>()
        }
        stack?.push(this)
        this.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        stack?.remove(this)
        // 从栈中移除该Activity
    }

    final override fun getResources(): Resources {
        val resources = super.getResources()
        // 如果系统字体改变，则将字体大小固定为原始大小。
        // 原理是：如果系统字体不等于默认字体，则应用默认字体配置，此时字体大小不会随着系统字体改变而改变。

        // resources.configuration.fontScale=系统字体大小与默认字体大小比例
        if (resources.configuration.fontScale != 1.0f) {
            val configuration = Configuration()
            configuration.setToDefaults()

            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {

        if (newConfig.fontScale != 1.0f) {
            // 如果系统字体改变，则通过getResources()重新应用默认字体配置。
            this.resources
        }
        super.onConfigurationChanged(newConfig)
    }
}
