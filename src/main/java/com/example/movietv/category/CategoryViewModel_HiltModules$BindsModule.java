/*
 * Abstract, non-instantiable module whose binds method maps CategoryViewModel to the ViewModel
 * type.
 */
package com.example.movietv.category;

import androidx.lifecycle.ViewModel;

public abstract class CategoryViewModel_HiltModules$BindsModule {
  private CategoryViewModel_HiltModules$BindsModule() {
  }

  public abstract ViewModel binds(CategoryViewModel vm);
}
