package com.example.movietv.base;

import android.util.SparseArray;

public final class ViewModelCacheEntry {
    public int key;
    public SparseArray<Object> viewCache;
    public Object viewModel;

    /**
     * Pairs a view model with a new, empty SparseArray cache under the given key.
     */
    public ViewModelCacheEntry(int key, BaseViewModel viewModel) {
        this.key = key;
        this.viewModel = viewModel;
        this.viewCache = new SparseArray<>();
    }

    /**
     * Leaves key at 0 and both references null.
     */
    public ViewModelCacheEntry() {
    }
}
