/*
 * Holds one shared SearchViewModelSupplier, created when this holder class first initializes.
 */
package com.example.movietv.search;

final class SearchViewModel_Factory$InstanceHolder {
    private static final SearchViewModelSupplier INSTANCE = new SearchViewModelSupplier();

    private SearchViewModel_Factory$InstanceHolder() {
    }
}
