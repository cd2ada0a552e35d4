/*
 * Stand-in for DpadRecyclerView (com.rubensousa.dpadrecyclerview), written from the project's
 * callers: the listener told when the selected item of a DpadRecyclerView changes.
 */
package com.rubensousa.dpadrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

/** Called when the item at a new position becomes the selected one. */
public interface OnViewHolderSelectedListener {

    /**
     * @param parent      the list
     * @param child       the selected holder, or null if it is not laid out
     * @param position    its adapter position
     * @param subPosition the selected sub-position inside the item (always 0 here)
     */
    void onViewHolderSelected(DpadRecyclerView parent, RecyclerView.ViewHolder child,
                              int position, int subPosition);
}
