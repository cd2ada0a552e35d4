/*
 * Dagger factory whose get returns SearchViewModel's KeyModule.provide result, which is always
 * true.
 */
package com.example.movietv.search;

public final class SearchKeyModuleProvider implements dagger.internal.Factory {
    @Override
    public final Object get() {
        return SearchViewModel_HiltModules$KeyModule.provide();
    }
}
