/*
 * Holds a single shared HomeHotViewModelKeyFactory, created once when this holder class is first
 * initialized.
 */
package com.example.movietv.hot;

final class HomeHotViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder {
  private static final HomeHotViewModelKeyFactory INSTANCE = new HomeHotViewModelKeyFactory();

  private HomeHotViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder() {
  }
}
