/*
 * Dagger factory that builds a fresh MyViewModel on every get call.
 */
package com.example.movietv.my;

public final class MyViewModelFactory implements dagger.internal.Factory {
  @Override
  public final Object get() {
    return new MyViewModel();
  }
}
