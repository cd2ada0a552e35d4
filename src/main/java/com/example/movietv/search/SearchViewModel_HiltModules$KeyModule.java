/*
 * Supplies the Hilt view-model key-set entry for SearchViewModel; provide always returns true and
 * cannot be instantiated.
 */
package com.example.movietv.search;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class SearchViewModel_HiltModules$KeyModule {
    private SearchViewModel_HiltModules$KeyModule() {
    }

    @HiltViewModelMap.KeySet
    public static boolean provide() {
        return true;
    }
}
