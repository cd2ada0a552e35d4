/*
 * Dagger factory returning the KeyModule's provide result, which is always true.
 */
package com.example.movietv.hot;

public final class HomeHotViewModelKeyFactory implements dagger.internal.Factory {
  @Override
  public final Object get() {
    return HomeHotViewModel_HiltModules$KeyModule.provide();
  }
}
