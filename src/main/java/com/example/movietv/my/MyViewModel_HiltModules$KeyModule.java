/*
 * Supplies a true value tagged HiltViewModelMap.KeySet for MyViewModel; the private constructor
 * prevents instances.
 */
package com.example.movietv.my;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class MyViewModel_HiltModules$KeyModule  {
  private MyViewModel_HiltModules$KeyModule() {
  }

  @HiltViewModelMap.KeySet
  public static boolean provide() {
    return true;
  }
}
