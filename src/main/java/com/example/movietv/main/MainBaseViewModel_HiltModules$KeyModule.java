/*
 * Supplies a true value tagged HiltViewModelMap.KeySet for MainBaseViewModel; the private
 * constructor prevents instances.
 */
package com.example.movietv.main;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class MainBaseViewModel_HiltModules$KeyModule  {
  private MainBaseViewModel_HiltModules$KeyModule() {
  }

  @HiltViewModelMap.KeySet
  public static boolean provide() {
    return true;
  }
}
