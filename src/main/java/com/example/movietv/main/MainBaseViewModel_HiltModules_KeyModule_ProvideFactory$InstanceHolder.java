/*
 * Holds a single shared MainBaseViewModelKeyFactory, created once when this holder class is first
 * initialized.
 */
package com.example.movietv.main;

final class MainBaseViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder {
  private static final MainBaseViewModelKeyFactory INSTANCE = new MainBaseViewModelKeyFactory();

  private MainBaseViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder() {
  }
}
