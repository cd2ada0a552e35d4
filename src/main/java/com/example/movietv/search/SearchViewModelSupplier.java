/*
 * Dagger factory that builds a new SearchViewModel on every get call.
 */
package com.example.movietv.search;

public final class SearchViewModelSupplier implements dagger.internal.Factory {
    @Override
    public final Object get() {
        return new SearchViewModel();
    }
}
