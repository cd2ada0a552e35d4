/*
 * Declares an abstract binds method that takes a SplashViewModel and returns it as a ViewModel;
 * the private constructor blocks instances.
 */
package com.example.movietv;

import androidx.lifecycle.ViewModel;

public abstract class SplashViewModel_HiltModules$BindsModule {
  private SplashViewModel_HiltModules$BindsModule() {
  }

  public abstract ViewModel binds(SplashViewModel vm);
}
