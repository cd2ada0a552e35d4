/*
 * A Runnable to post once a page's data is shown; running it calls blockDescendantFocus on the
 * fragment it was built with.
 */
package focus

import com.example.movietv.base.BaseVDBFragment

/**
 * Posted once a page's data is shown: lets focus into the fragment's views again (every kind
 * alike, as FragmentRefresher).
 */
class FocusRestoreRunnable(private val fragment: BaseVDBFragment<*, *>, private val kind: Int) : Runnable {
    override fun run() {
        fragment.blockDescendantFocus()
    }
}
