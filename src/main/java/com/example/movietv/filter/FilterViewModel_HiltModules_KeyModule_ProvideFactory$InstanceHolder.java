/*
 * Keeps a single FilterViewModelKeyModuleFactory in a static field, built when the class
 * initialises; its private constructor blocks instances.
 */
package com.example.movietv.filter;

final class FilterViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder {
  private static final FilterViewModelKeyModuleFactory INSTANCE = new FilterViewModelKeyModuleFactory();

  private FilterViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder() {}
}
