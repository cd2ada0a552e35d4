/*
 * Abstract data binding base for fragment_category that keeps the category DpadRecyclerView as a
 * final field. inflate takes the default binding component and lets
 * ViewDataBinding.inflateInternal inflate the layout without a parent and create the concrete
 * binding.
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

public abstract class FragmentCategoryBinding extends ViewDataBinding {
  @NonNull
  public final DpadRecyclerView categoryList;

  public FragmentCategoryBinding(DataBindingComponent _bindingComponent, View _root,
      DpadRecyclerView categoryList) {
    // Zero observed local fields: this layout watches no LiveData or observable.
    super((Object) _bindingComponent, _root, 0);
    this.categoryList = categoryList;
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return ViewDataBinding.<FragmentCategoryBinding>inflateInternal(inflater, R.layout.fragment_category, null, false, component);
  }
}
