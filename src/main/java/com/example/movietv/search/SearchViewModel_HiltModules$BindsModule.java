/*
 * Declares binds, which maps a SearchViewModel to the ViewModel type; the private constructor
 * blocks instances.
 */
package com.example.movietv.search;

import androidx.lifecycle.ViewModel;

public abstract class SearchViewModel_HiltModules$BindsModule {
    private SearchViewModel_HiltModules$BindsModule() {
    }

    public abstract ViewModel binds(SearchViewModel searchViewModel);
}
