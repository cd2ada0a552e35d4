/*
 * Dagger factory whose get returns KeyModule.provide, which is always true.
 */
package com.example.movietv.play;

public final class VideoPlayKeyModuleProvider implements dagger.internal.Factory {
    @Override
    public final Object get() {
        return VideoPlayViewModel_HiltModules$KeyModule.provide();
    }
}
