package com.example.movietv;

public final class SplashViewModelKeyModuleProvideFactory
implements dagger.internal.Factory {
    @Override
    public final Object get() {
        // The boolean is boxed to Boolean.TRUE on return.
        boolean provided = SplashViewModel_HiltModules$KeyModule.provide();
        return provided;
    }
}
