/*
 * Holds a single shared HomeHotViewModelFactory, created when this class initializes.
 */
package com.example.movietv.hot;

final class HomeHotViewModel_Factory$InstanceHolder {
  private static final HomeHotViewModelFactory INSTANCE = new HomeHotViewModelFactory();

  private HomeHotViewModel_Factory$InstanceHolder() {
  }
}
