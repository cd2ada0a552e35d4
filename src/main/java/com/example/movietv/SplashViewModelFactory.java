/*
 * Supplies a new SplashViewModel on every get call, with no dependencies.
 */
package com.example.movietv;

public final class SplashViewModelFactory
implements dagger.internal.Factory {
    @Override
    public final Object get() {
        return new SplashViewModel();
    }
}
