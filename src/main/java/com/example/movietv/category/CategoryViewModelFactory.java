/*
 * Dagger factory that builds a new CategoryViewModel on every get call.
 */
package com.example.movietv.category;

public final class CategoryViewModelFactory implements dagger.internal.Factory {
  @Override
  public final Object get() {
    return new CategoryViewModel();
  }
}
