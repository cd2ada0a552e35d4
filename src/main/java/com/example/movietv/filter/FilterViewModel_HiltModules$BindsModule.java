/*
 * Declares that a FilterViewModel is bound as a ViewModel; the private constructor stops instances
 * and outside subclasses.
 */
package com.example.movietv.filter;

import androidx.lifecycle.ViewModel;

public abstract class FilterViewModel_HiltModules$BindsModule {
  private FilterViewModel_HiltModules$BindsModule() {}

  public abstract ViewModel binds(FilterViewModel vm);
}
