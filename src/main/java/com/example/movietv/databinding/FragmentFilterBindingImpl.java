/*
 * Data-binding implementation for the filter screen that observes nothing. It keeps one dirty bit,
 * and its binding pass only clears that bit. The two DpadRecyclerViews reach it through the base
 * constructor, and setVariable accepts the view model id without keeping the value.
 */
package com.example.movietv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.example.movietv.BR;
import com.example.movietv.R;
import com.example.movietv.filter.FilterViewModel;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

public class FragmentFilterBindingImpl extends FragmentFilterBinding  {

    /**
     * Slot numbers in the binding array for the two lists, which have ids but no binding
     * expressions.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dpad_filter_tag, 1);
        sViewsWithIds.put(R.id.dpad_filter_result, 2);
    }

    public FragmentFilterBindingImpl(DataBindingComponent bindingComponent, View root, DpadRecyclerView dpadFilterResult,
            DpadRecyclerView dpadFilterTag) {
        super(bindingComponent, root, dpadFilterResult, dpadFilterTag);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2 alone marks a full rebind, and requestRebind then schedules executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            // The view model is only type-checked; nothing in the layout is bound to it.
            FilterViewModel viewModel = (FilterViewModel) variable;
        }
        else {
            // Any other id returns false, so the caller learns this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, so hasPendingBindings turns false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags;
    /* flag mapping
        0x2L: invalidateAll
    flag mapping end*/
}
