/*
 * Abstract binding that lets a HomeHotViewModel be supplied wherever a ViewModel is requested.
 */
package com.example.movietv.hot;

import androidx.lifecycle.ViewModel;

public abstract class HomeHotViewModel_HiltModules$BindsModule  {
  private HomeHotViewModel_HiltModules$BindsModule() {
  }

  public abstract ViewModel binds(HomeHotViewModel viewModel);
}
