/*
 * Keeps a single SearchKeyModuleProvider in a static field, built once when this holder class
 * initializes.
 */
package com.example.movietv.search;

final class SearchViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder {
    private static final SearchKeyModuleProvider INSTANCE = new SearchKeyModuleProvider();

    private SearchViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder() {
    }
}
