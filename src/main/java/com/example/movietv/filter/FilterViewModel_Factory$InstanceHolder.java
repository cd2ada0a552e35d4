/*
 * Holds one shared FilterViewModelFactory, created when this holder class is first initialised.
 */
package com.example.movietv.filter;

final class FilterViewModel_Factory$InstanceHolder {
  private static final FilterViewModelFactory INSTANCE = new FilterViewModelFactory();

  private FilterViewModel_Factory$InstanceHolder() {}
}
