/*
 * Concrete fragment_category binding with no expressions. setVariable accepts BR.viewModel and
 * returns true for it, and executeBindings only clears the dirty flags. invalidateAll sets 0x2 and
 * requests a rebind, so hasPendingBindings reports true until that pass runs.
 */
package com.example.movietv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.example.movietv.BR;
import com.example.movietv.R;
import com.example.movietv.category.CategoryViewModel;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

public class FragmentCategoryBindingImpl extends FragmentCategoryBinding {

    /**
     * Maps rv_category to slot 1 of a binding array.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_category, 1);
    }
    /**
     * Zero until invalidateAll runs; the constructor does not call it.
     */
    public long mDirtyFlags;

    public FragmentCategoryBindingImpl(DataBindingComponent bindingComponent, View root, DpadRecyclerView categoryList) {
        super(bindingComponent, root, categoryList);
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
            // The cast throws ClassCastException if the value is not a CategoryViewModel.
            CategoryViewModel model = (CategoryViewModel) variable;
        }
        else {
            // Other ids return false so the caller knows the variable was not taken.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
