/*
 * Supplies a true value tagged HiltViewModelMap.KeySet for HomeHotViewModel; the private
 * constructor prevents instances.
 */
package com.example.movietv.hot;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class HomeHotViewModel_HiltModules$KeyModule  {
  private HomeHotViewModel_HiltModules$KeyModule() {
  }

  @HiltViewModelMap.KeySet
  public static boolean provide() {
    return true;
  }
}
