/*
 * Dagger factory returning the KeyModule's provide result, which is always true.
 */
package com.example.movietv.main;

public final class MainBaseViewModelKeyFactory implements dagger.internal.Factory {
  @Override
  public final Object get() {
    return MainBaseViewModel_HiltModules$KeyModule.provide();
  }
}
