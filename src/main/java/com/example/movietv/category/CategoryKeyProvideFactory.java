/*
 * Dagger factory whose get returns the key module's provide value.
 */
package com.example.movietv.category;

public final class CategoryKeyProvideFactory implements dagger.internal.Factory {
  @Override
  public final Object get() {
    return CategoryViewModel_HiltModules$KeyModule.provide();
  }
}
