/*
 * Abstract data binding base for fragment_filter that holds two DpadRecyclerViews,
 * dpadFilterResult and dpadFilterTag, set once by the constructor. inflate gets the default
 * binding component and delegates to ViewDataBinding.inflateInternal, which inflates the layout
 * with no parent and returns the concrete binding.
 */
package com.example.movietv.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.movietv.R;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

public abstract class FragmentFilterBinding extends ViewDataBinding {
  @NonNull
  public final DpadRecyclerView dpadFilterResult;

  @NonNull
  public final DpadRecyclerView dpadFilterTag;

  public FragmentFilterBinding(DataBindingComponent _bindingComponent, View _root,
      DpadRecyclerView dpadFilterResult, DpadRecyclerView dpadFilterTag) {
    // 0 observed local fields, so this binding watches no LiveData.
    super((Object) _bindingComponent, _root, 0);
    this.dpadFilterResult = dpadFilterResult;
    this.dpadFilterTag = dpadFilterTag;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return ViewDataBinding.<FragmentFilterBinding>inflateInternal(inflater, R.layout.fragment_filter, null, false, component);
  }
}
