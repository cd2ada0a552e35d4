/*
 * provide() always returns true under the Hilt ViewModel key-set marker; the private constructor
 * leaves only static use.
 */
package com.example.movietv.filter;

import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

public final class FilterViewModel_HiltModules$KeyModule {
  private FilterViewModel_HiltModules$KeyModule() {}

  @HiltViewModelMap.KeySet
  public static boolean provide() {
    return true;
  }
}
