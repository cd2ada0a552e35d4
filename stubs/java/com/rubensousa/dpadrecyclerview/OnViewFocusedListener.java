/*
 * Stand-in for DpadRecyclerView (com.rubensousa.dpadrecyclerview), written from the project's
 * callers: the listener told when a view inside one of the list's items gains focus.
 */
package com.rubensousa.dpadrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Called when [child], a view inside the item held by [parent], gains focus. */
public interface OnViewFocusedListener {

    void onViewFocused(RecyclerView.ViewHolder parent, View child);
}
