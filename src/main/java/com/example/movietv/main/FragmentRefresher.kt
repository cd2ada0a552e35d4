/*
 * Runnable that, when run, casts the activity's current fragment to BaseVDBFragment and calls
 * blockDescendantFocus on it. Every value of kind, including values outside 0 to 2, takes this
 * same path.
 */
package com.example.movietv.main

import com.example.movietv.base.BaseVDBFragment

class FragmentRefresher(
    private val activity: MainActivity,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // This cast throws ClassCastException if the current fragment is not a
                // BaseVDBFragment.
                val child =activity.getCurrentFragment() as BaseVDBFragment<*,*>
                child.blockDescendantFocus()
            }

            1 -> {
                val child =activity.getCurrentFragment() as BaseVDBFragment<*,*>
                child.blockDescendantFocus()
            }

            2 -> {
                val child =activity.getCurrentFragment() as BaseVDBFragment<*,*>
                child.blockDescendantFocus()
            }

            else -> {
                val child =activity.getCurrentFragment() as BaseVDBFragment<*,*>
                child.blockDescendantFocus()
            }
        }
    }
}
