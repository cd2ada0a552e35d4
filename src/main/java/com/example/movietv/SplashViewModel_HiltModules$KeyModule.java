/*
 * Offers a constant true marked with HiltViewModelMap.KeySet; the private constructor leaves only
 * the static provide method usable.
 */
package com.example.movietv;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class SplashViewModel_HiltModules$KeyModule {
  private SplashViewModel_HiltModules$KeyModule() {
  }

  @HiltViewModelMap.KeySet
  public static boolean provide() {
    return true;
  }
}
