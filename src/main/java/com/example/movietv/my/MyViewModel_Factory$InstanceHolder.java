/*
 * Holds one shared MyViewModelFactory, created when this class initializes.
 */
package com.example.movietv.my;

final class MyViewModel_Factory$InstanceHolder {
  private static final MyViewModelFactory INSTANCE = new MyViewModelFactory();

  private MyViewModel_Factory$InstanceHolder() {
  }
}
