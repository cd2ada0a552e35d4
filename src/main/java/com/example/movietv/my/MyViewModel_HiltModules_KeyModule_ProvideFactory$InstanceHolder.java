/*
 * Holds a single shared MyViewModelKeyFactory, created once when this holder class first
 * initializes.
 */
package com.example.movietv.my;

final class MyViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder {
  private static final MyViewModelKeyFactory INSTANCE = new MyViewModelKeyFactory();

  private MyViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder() {
  }
}
