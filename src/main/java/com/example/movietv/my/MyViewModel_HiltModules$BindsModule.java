/*
 * Abstract binding that lets a MyViewModel be supplied where a ViewModel is requested.
 */
package com.example.movietv.my;

import androidx.lifecycle.ViewModel;

public abstract class MyViewModel_HiltModules$BindsModule  {
  private MyViewModel_HiltModules$BindsModule() {
  }

  public abstract ViewModel binds(MyViewModel viewModel);
}
