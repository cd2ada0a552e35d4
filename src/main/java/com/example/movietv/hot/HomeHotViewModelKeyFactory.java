package com.example.movietv.hot;

public final class HomeHotViewModelKeyFactory implements dagger.internal.b {
  @Override
  public final Object get() {
    // Returns provide() autoboxed, so the value is always Boolean.TRUE.
    return HomeHotViewModel_HiltModules$KeyModule.provide();
  }
}
