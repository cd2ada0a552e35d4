package com.example.movietv.base;

import android.util.SparseArray;

public final class ViewModelCacheEntry {
    public int layoutId;
    public SparseArray<Object> bindingVariables;
    public Object viewModel;

    /**
     * Pairs a view model with a new, empty SparseArray of further binding variables under the given
     * layout id.
     */
    public ViewModelCacheEntry(int layoutId, BaseViewModel viewModel) {
        this.layoutId = layoutId;
        this.viewModel = viewModel;
        this.bindingVariables = new SparseArray<>();
    }

    /**
     * Leaves layoutId at 0 and both references null.
     */
    public ViewModelCacheEntry() {
    }
}
