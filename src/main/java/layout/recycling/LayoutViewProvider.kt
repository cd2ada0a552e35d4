/*
 * Declares the two calls a layout pass makes on a view source. Both receive the current
 * LayoutRequest and RecyclerView.State, so an implementation answers for the position as it stands
 * at call time.
 */
package layout.recycling

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.layoutmanager.layout.LayoutRequest

/**
 * A source of item views for a layout pass: [isAvailable] tells whether it can serve the
 * request's current position, [obtainView] hands out that view.
 */
interface LayoutViewProvider {

    fun obtainView(layoutRequest: LayoutRequest, state: RecyclerView.State): View

    fun isAvailable(layoutRequest: LayoutRequest, state: RecyclerView.State): Boolean
}
