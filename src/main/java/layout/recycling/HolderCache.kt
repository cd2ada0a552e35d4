package layout.recycling

import android.view.View
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import com.rubensousa.dpadrecyclerview.layoutmanager.layout.LayoutRequest

class HolderCache : LayoutViewProvider {

    private val holders = SparseArrayCompat<RecyclerView.ViewHolder>()

    override fun obtainView(
        layoutRequest: LayoutRequest,
        state: RecyclerView.State
    ): View {
        // Once isAvailable has returned true, the holder sits at the exact requested key.
        val holder = findClosestHolder(layoutRequest) ?: throw IllegalStateException()
        holders.remove(layoutRequest.currentPosition)
        // Add a layout optimization: don't do a layout request since we found the correct View
        // for the position. In order to do that, we need to adjust the request's position
        // to the ViewHolder's layout position so that we can do a proper detach/attach
        layoutRequest.currentPosition = holder.layoutPosition
        return holder.itemView
    }

    override fun isAvailable(layoutRequest: LayoutRequest, state: RecyclerView.State): Boolean {
        if (holders.isEmpty()) return false
        val holder = findClosestHolder(layoutRequest)
        // We have the holder: don't attempt to perform an additional layout request.
        // The searchable positions are the cached ones, so if the holder exists
        // we can grab the View for the request and perform a detach
        if (holder != null) {
            // Re-keying the holder under the requested position lets later lookups hit it
            // directly.
            holders.remove(holder.layoutPosition)
            holders.put(layoutRequest.currentPosition, holder)
            return true
        }
        return false
    }

    /**
     * Returns the exact key match if present, otherwise the nearest key on the side given by the
     * sign of layoutRequest.direction.value. For example, request 5 with value 1 and keys 3, 7, 9 gives
     * diffs -2, 2, 4, so key 7 wins.
     */
    private fun findClosestHolder(layoutRequest: LayoutRequest): RecyclerView.ViewHolder? {
        var cachedHolder = holders[layoutRequest.currentPosition]
        if (cachedHolder != null) return cachedHolder
        var positionDiff = Int.MAX_VALUE
        for (i in 0 until holders.size()) {
            val targetPosition = holders.keyAt(i)
            val holder = holders.valueAt(i)
            val diff = (targetPosition - layoutRequest.currentPosition) * layoutRequest.direction.value
            if (diff >= 0 && diff < positionDiff) {
                positionDiff = diff
                cachedHolder = holder
            }
        }
        return cachedHolder
    }

    fun cacheHolders(viewHolders: List<RecyclerView.ViewHolder>?) {
        // Each call replaces the whole cache. A null list leaves it empty, so isAvailable returns
        // false.
        holders.clear()
        if (viewHolders == null) return
        for (holder in viewHolders) {
            // Avoid caching any removed views disappearing from the view hierarchy
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            if (!layoutParams.isItemRemoved) {
                // Holders that share a layout position overwrite each other, so the last one in
                // the list wins.
                holders.put(holder.layoutPosition, holder)
            }
        }
    }
}
