/*
 * Dagger factory whose get() builds a new FilterViewModel on every call.
 */
package com.example.movietv.filter;

import dagger.internal.Factory;

public final class FilterViewModelFactory implements Factory {
  @Override
  public final Object get() {
    return new FilterViewModel();
  }
}
