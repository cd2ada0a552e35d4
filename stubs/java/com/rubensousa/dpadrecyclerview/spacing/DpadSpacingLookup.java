/*
 * Stand-in for DpadRecyclerView (com.rubensousa.dpadrecyclerview), written from the project's
 * callers: decides per item whether DpadGridSpacingDecoration adds its spacing.
 */
package com.rubensousa.dpadrecyclerview.spacing;

import androidx.recyclerview.widget.RecyclerView;

/** Lets a DpadGridSpacingDecoration skip some items. */
public interface DpadSpacingLookup {

    /** @return false to give [viewHolder] no spacing; [itemCount] is the list's item count. */
    boolean shouldApplySpacing(RecyclerView.ViewHolder viewHolder, int itemCount);
}
