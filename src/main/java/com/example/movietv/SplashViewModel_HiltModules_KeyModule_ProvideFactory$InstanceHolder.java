/*
 * Keeps one SplashViewModelKeyModuleProvideFactory in a private static field, created once when
 * the class initializes; the private constructor allows no holder instances.
 */
package com.example.movietv;

final class SplashViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder {
  private static final SplashViewModelKeyModuleProvideFactory INSTANCE = new SplashViewModelKeyModuleProvideFactory();

  private SplashViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder() {
  }
}
