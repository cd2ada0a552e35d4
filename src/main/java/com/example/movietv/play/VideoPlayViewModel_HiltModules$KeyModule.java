/*
 * Supplies the Hilt view-model key-set entry for VideoPlayViewModel; provide always returns true,
 * and the class cannot be instantiated.
 */
package com.example.movietv.play;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class VideoPlayViewModel_HiltModules$KeyModule {
    private VideoPlayViewModel_HiltModules$KeyModule() {
    }

    @HiltViewModelMap.KeySet
    public static boolean provide() {
        return true;
    }
}
