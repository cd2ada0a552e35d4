/*
 * Stand-in for DpadRecyclerView (com.rubensousa.dpadrecyclerview), written from the project's
 * callers: an ItemDecoration that spaces the items of a list or grid evenly, edges included.
 */
package com.rubensousa.dpadrecyclerview.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds itemSpacing between rows (along the layout orientation), perpendicularItemSpacing
 * between the columns of a row, and edgeSpacing around the outside of the grid.
 */
public class DpadGridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int itemSpacing;
    private final int edgeSpacing;
    private final int perpendicularItemSpacing;
    private DpadSpacingLookup spacingLookup;

    private DpadGridSpacingDecoration(int itemSpacing, int edgeSpacing, int perpendicularItemSpacing) {
        this.itemSpacing = itemSpacing;
        this.edgeSpacing = edgeSpacing;
        this.perpendicularItemSpacing = perpendicularItemSpacing;
    }

    /** The same spacing between items, between columns and at the edges. */
    public static DpadGridSpacingDecoration create(int itemSpacing) {
        return new DpadGridSpacingDecoration(itemSpacing, itemSpacing, itemSpacing);
    }

    /** Items for which [lookup] answers false get no spacing; null applies it to all. */
    public void setSpacingLookup(DpadSpacingLookup lookup) {
        this.spacingLookup = lookup;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.setEmpty();
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int itemCount = state.getItemCount();
        if (holder == null || itemCount == 0) {
            return;
        }
        if (spacingLookup != null && !spacingLookup.shouldApplySpacing(holder, itemCount)) {
            return;
        }
        int position = holder.getAbsoluteAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = holder.getLayoutPosition();
        }
        if (position == RecyclerView.NO_POSITION || position >= itemCount) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        int row = position;
        int lastRow = itemCount - 1;
        int orientation;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spanCount = grid.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = Math.min(lookup.getSpanSize(position), spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
            lastRow = lookup.getSpanGroupIndex(itemCount - 1, spanCount);
            orientation = grid.getOrientation();
        } else if (layoutManager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
        } else {
            return;
        }

        // Along the orientation: edge before the first row, itemSpacing before every other row,
        // edge after the last row.
        int mainStart = row == 0 ? edgeSpacing : itemSpacing;
        int mainEnd = row == lastRow ? edgeSpacing : 0;

        // Across it: every column keeps the same share of 2 edges + (spanCount - 1) gaps, so
        // the columns stay equally wide; column i starts edge + i * (gap - share).
        int share = (2 * edgeSpacing + (spanCount - 1) * perpendicularItemSpacing) / spanCount;
        int crossStart = edgeSpacing + spanIndex * (perpendicularItemSpacing - share);
        int lastColumn = spanIndex + spanSize - 1;
        int crossEnd = share - (edgeSpacing + lastColumn * (perpendicularItemSpacing - share));

        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(crossStart, mainStart, crossEnd, mainEnd);
        } else {
            outRect.set(mainStart, crossStart, mainEnd, crossEnd);
        }
    }
}
