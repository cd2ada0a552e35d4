/*
 * Keeps a single SplashViewModelFactory, created when this holder class is initialized.
 */
package com.example.movietv;

final class SplashViewModel_Factory$InstanceHolder {
  private static final SplashViewModelFactory INSTANCE = new SplashViewModelFactory();

  private SplashViewModel_Factory$InstanceHolder() {
  }
}
