/*
 * Stand-in for DpadRecyclerView (com.rubensousa.dpadrecyclerview), written from the project's
 * callers: a RecyclerView for TV whose lists and grids lay out and move focus with the D-pad.
 */
package com.rubensousa.dpadrecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A RecyclerView that sets up its own layout manager: a list, or a grid once it has more than one
 * span. The orientation is read from android:orientation and the span count from app:spanCount.
 *
 * D-pad keys move focus through RecyclerView's focus search, which lays out and scrolls to the
 * next item. The item holding focus is the selected one: focus coming back into the list
 * (D-pad or requestFocus) goes to it, and a list that takes focus before it has items hands focus
 * to it once laid out.
 */
public class DpadRecyclerView extends RecyclerView {

    private final GridLayoutManager layout;
    private final ArrayList<OnViewHolderSelectedListener> selectedListeners = new ArrayList<>();
    private final ArrayList<OnViewFocusedListener> focusedListeners = new ArrayList<>();
    private ItemSpacingDecoration itemSpacingDecoration;
    private int selectedPosition = 0;
    private int dispatchedPosition = NO_POSITION;

    public DpadRecyclerView(Context context) {
        this(context, null);
    }

    public DpadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layout = setUp(context, attrs, 0);
    }

    public DpadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layout = setUp(context, attrs, defStyleAttr);
    }

    /**
     * The plain GridLayoutManager scrolls a newly focused item only as far as needed to bring it
     * into view, whereas the library's own layout manager keeps the selected item aligned, by
     * default at the centre of the list.
     */
    private GridLayoutManager setUp(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads android:orientation, app:spanCount and app:reverseLayout from the XML.
        GridLayoutManager layoutManager = new GridLayoutManager(context, attrs, defStyleAttr, 0);
        // RecyclerView itself is focusable and, unless the XML says otherwise, lets its items
        // take focus first.
        setLayoutManager(layoutManager);
        return layoutManager;
    }

    /** Columns of a vertical grid (rows of a horizontal one); 1 makes a plain list. */
    public void setSpanCount(int spanCount) {
        layout.setSpanCount(spanCount);
    }

    public int getSpanCount() {
        return layout.getSpanCount();
    }

    /** Space in pixels between consecutive items along the orientation. */
    public void setItemSpacing(int spacing) {
        if (itemSpacingDecoration == null) {
            itemSpacingDecoration = new ItemSpacingDecoration();
            addItemDecoration(itemSpacingDecoration, 0);
        } else if (itemSpacingDecoration.spacing == spacing) {
            return;
        }
        itemSpacingDecoration.spacing = spacing;
        invalidateItemDecorations();
    }

    public void addOnViewHolderSelectedListener(OnViewHolderSelectedListener listener) {
        selectedListeners.add(listener);
    }

    public void addOnViewFocusedListener(OnViewFocusedListener listener) {
        focusedListeners.add(listener);
    }

    /** A new adapter starts with its first item selected. */
    @Override
    public void setAdapter(Adapter adapter) {
        selectedPosition = 0;
        dispatchedPosition = NO_POSITION;
        super.setAdapter(adapter);
    }

    /**
     * The focused item becomes the selected one; the listeners hear of it. A focused item that a
     * layout only re-attaches keeps its focus: that is no new focus.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        boolean refocused = focused != null && focused == findFocus();
        super.requestChildFocus(child, focused);
        if (child == null || !(child.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            return;
        }
        ViewHolder holder = getChildViewHolder(child);
        if (holder == null) {
            return;
        }
        if (focused != null && !refocused) {
            for (OnViewFocusedListener listener : new ArrayList<>(focusedListeners)) {
                listener.onViewFocused(holder, focused);
            }
        }
        int position = holder.getAbsoluteAdapterPosition();
        if (position == NO_POSITION) {
            return;
        }
        selectedPosition = position;
        if (position != dispatchedPosition) {
            dispatchedPosition = position;
            for (OnViewHolderSelectedListener listener : new ArrayList<>(selectedListeners)) {
                // subPosition is always 0 here, since the stub has no sub-position selection,
                // which the library reports through this argument.
                listener.onViewHolderSelected(this, holder, position, 0);
            }
        }
    }

    /** Focus entering the list from outside may only land on the selected item. */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (!hasFocus() && getDescendantFocusability() != FOCUS_BLOCK_DESCENDANTS) {
            View selected = findSelectedView();
            if (selected != null && selected.getVisibility() == VISIBLE) {
                int before = views.size();
                selected.addFocusables(views, direction, focusableMode);
                if (views.size() > before) {
                    return;
                }
            }
        }
        super.addFocusables(views, direction, focusableMode);
    }

    /** requestFocus() on the list focuses the selected item. */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (isComputingLayout()) {
            return false;
        }
        View selected = findSelectedView();
        if (selected != null && selected.requestFocus(direction)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    /**
     * A layout after a data set change removes the focused item: the list holds the focus meanwhile
     * (not RecyclerView's first item, nor the window's first view) and gives it back to the
     * selected item once laid out, so focus stays on the selected position across data changes.
     */
    @Override
    public void removeViewAt(int index) {
        View child = getChildAt(index);
        if (isComputingLayout() && child != null && child.hasFocus()) {
            setPreserveFocusAfterLayout(false);
            requestFocus();
        }
        super.removeViewAt(index);
    }

    /** A list that holds focus itself (it had no items then) passes it to the selected item. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setPreserveFocusAfterLayout(true);
        if (isFocused() && getChildCount() > 0) {
            View selected = findSelectedView();
            if (selected != null) {
                selected.requestFocus();
            }
        }
    }

    private View findSelectedView() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return null;
        }
        // The selection is only clamped to the current item count; inserting or removing items
        // before it does not shift it, whereas the library moves the selected position along with
        // such changes.
        int position = Math.max(0, Math.min(selectedPosition, adapter.getItemCount() - 1));
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** itemSpacing before every row but the first, along the orientation. */
    private final class ItemSpacingDecoration extends ItemDecoration {

        int spacing;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.setEmpty();
            int position = parent.getChildAdapterPosition(view);
            if (position == NO_POSITION) {
                position = parent.getChildLayoutPosition(view);
            }
            if (position == NO_POSITION) {
                return;
            }
            int row = layout.getSpanSizeLookup().getSpanGroupIndex(position, layout.getSpanCount());
            if (row == 0) {
                return;
            }
            if (layout.getOrientation() == VERTICAL) {
                outRect.top = spacing;
            } else {
                outRect.left = spacing;
            }
        }
    }
}
