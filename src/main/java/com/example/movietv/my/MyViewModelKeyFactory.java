/*
 * Dagger factory returning the KeyModule's provide result, which is always true.
 */
package com.example.movietv.my;

public final class MyViewModelKeyFactory implements dagger.internal.Factory {
  @Override
  public final Object get() {
    return MyViewModel_HiltModules$KeyModule.provide();
  }
}
