/*
 * Supplies item views from a RecyclerView.Recycler, which must be assigned to recycler before use.
 * isAvailable checks for that recycler and a valid position before obtainView is called.
 */
package layout.recycling

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.layoutmanager.layout.LayoutRequest

/**
 * Provides views from RecyclerView's [RecyclerView.Recycler]
 */
class RecyclerSource() : LayoutViewProvider {

    var recycler: RecyclerView.Recycler? = null

    override fun obtainView(
        layoutRequest: LayoutRequest,
        state: RecyclerView.State
    ): View {
        val view = requireNotNull(recycler).getViewForPosition(layoutRequest.currentPosition)
        // Advancing the request here lets the next obtainView call fetch the following item.
        layoutRequest.moveToNextPosition()
        return view
    }

    override fun isAvailable(
        layoutRequest: LayoutRequest,
        state: RecyclerView.State
    ): Boolean {
        if (recycler == null) return false
        // With itemCount 10, only positions 0 through 9 pass.
        return layoutRequest.currentPosition >= 0 && layoutRequest.currentPosition < state.itemCount
    }

}
