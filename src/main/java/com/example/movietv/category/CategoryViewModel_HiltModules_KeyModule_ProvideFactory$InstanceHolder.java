/*
 * Keeps a single CategoryKeyProvideFactory in a private static field, built when this holder class
 * initializes.
 */
package com.example.movietv.category;

final class CategoryViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder {
  private static final CategoryKeyProvideFactory INSTANCE = new CategoryKeyProvideFactory();

  private CategoryViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder() {
  }
}
