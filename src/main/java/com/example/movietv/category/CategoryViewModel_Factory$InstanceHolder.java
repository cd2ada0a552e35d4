/*
 * Keeps a single CategoryViewModelFactory in a static field, created at class initialization.
 */
package com.example.movietv.category;

final class CategoryViewModel_Factory$InstanceHolder {
  private static final CategoryViewModelFactory INSTANCE = new CategoryViewModelFactory();

  private CategoryViewModel_Factory$InstanceHolder() {
  }
}
