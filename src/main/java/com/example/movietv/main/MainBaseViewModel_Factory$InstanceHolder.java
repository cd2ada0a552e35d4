/*
 * Holds a single shared MainBaseViewModelFactory, created when this class initializes.
 */
package com.example.movietv.main;

final class MainBaseViewModel_Factory$InstanceHolder {
  private static final MainBaseViewModelFactory INSTANCE = new MainBaseViewModelFactory();

  private MainBaseViewModel_Factory$InstanceHolder() {
  }
}
