/*
 * Each get call returns the boolean from KeyModule.provide, boxed as a Boolean.
 */
package com.example.movietv;

public final class SplashViewModelKeyModuleProvideFactory
implements dagger.internal.Factory {
    @Override
    public final Object get() {
        return SplashViewModel_HiltModules$KeyModule.provide();
    }
}
