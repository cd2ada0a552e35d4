/*
 * Abstract binding that lets a MainBaseViewModel be supplied wherever a ViewModel is requested.
 */
package com.example.movietv.main;

import androidx.lifecycle.ViewModel;

public abstract class MainBaseViewModel_HiltModules$BindsModule  {
  private MainBaseViewModel_HiltModules$BindsModule() {
  }

  public abstract ViewModel binds(MainBaseViewModel viewModel);
}
