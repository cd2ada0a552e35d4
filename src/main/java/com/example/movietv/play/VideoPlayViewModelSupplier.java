/*
 * Dagger factory that builds a new VideoPlayViewModel on every get call.
 */
package com.example.movietv.play;

public final class VideoPlayViewModelSupplier implements dagger.internal.Factory {
    @Override
    public final Object get() {
        return new VideoPlayViewModel();
    }
}
