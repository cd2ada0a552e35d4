/*
 * Fixed ids passed to setVariable: 0 means every variable, and 1 means the viewModel variable.
 */
package com.example.movietv;

/**
 * Binding variable ids, as the data-binding compiler generates them (see DataBinderMapperImpl.InnerBrLookup).
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
