package layout.recycling

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.layoutmanager.layout.f_2

/**
 * Provides views from RecyclerView's [RecyclerView.Recycler]
 */
class RecyclerSource() : LayoutViewProvider {

    /**
     * Must be set before obtainView; while null, isAvailable returns false instead of letting
     * requireNotNull throw.
     */
    var recycler: RecyclerView.Recycler? = null

    override fun obtainView(
        layoutRequest: f_2,
        state: RecyclerView.State
    ): View {
        val view = requireNotNull(recycler).getViewForPosition(layoutRequest.e)
        layoutRequest.c()
        return view
    }

    override fun isAvailable(
        layoutRequest: f_2,
        state: RecyclerView.State
    ): Boolean {
        if (recycler == null) return false
        // Only positions in [0, itemCount) are served.
        return layoutRequest.e >= 0 && layoutRequest.e < state.itemCount
    }

}
