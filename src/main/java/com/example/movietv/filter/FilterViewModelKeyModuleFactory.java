/*
 * Dagger factory whose get() returns the key module's provide() result as a boxed Boolean.
 */
package com.example.movietv.filter;

import dagger.internal.Factory;

public final class FilterViewModelKeyModuleFactory implements Factory {
  @Override
  public final Object get() {
    return FilterViewModel_HiltModules$KeyModule.provide();
  }
}
