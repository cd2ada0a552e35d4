/*
 * Non-instantiable module whose provide method, marked as a HiltViewModelMap key set entry, always
 * returns true.
 */
package com.example.movietv.category;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class CategoryViewModel_HiltModules$KeyModule {
  private CategoryViewModel_HiltModules$KeyModule() {
  }

  @HiltViewModelMap.KeySet
  public static boolean provide() {
    return true;
  }
}
