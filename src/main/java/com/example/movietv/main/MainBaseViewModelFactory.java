/*
 * Dagger factory that builds a fresh MainBaseViewModel on every get call.
 */
package com.example.movietv.main;

public final class MainBaseViewModelFactory implements dagger.internal.Factory {
  @Override
  public final Object get() {
    return new MainBaseViewModel();
  }
}
