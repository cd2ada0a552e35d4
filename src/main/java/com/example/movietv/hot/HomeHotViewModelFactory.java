/*
 * Dagger factory that builds a fresh HomeHotViewModel on every get call.
 */
package com.example.movietv.hot;

public final class HomeHotViewModelFactory implements dagger.internal.Factory {
  @Override
  public final Object get() {
    return new HomeHotViewModel();
  }
}
