/*
 * Abstract data binding base for the activity_main layout, holding the menu name container and two
 * menu recycler views as final fields set once by the constructor. inflate takes the default
 * binding component and lets ViewDataBinding.inflateInternal inflate the layout with no parent and
 * build the concrete binding.
 */
package com.example.movietv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.movietv.R;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llMenuName;

  @NonNull
  public final RecyclerView rvMenuName;

  @NonNull
  public final RecyclerView rvMenuTab;

  public ActivityMainBinding(DataBindingComponent _bindingComponent, View _root, LinearLayout llMenuName,
      RecyclerView rvMenuName, RecyclerView rvMenuTab) {
    // The trailing 0 is the count of observed local fields: this layout watches none.
    super((Object) _bindingComponent, _root, 0);
    this.llMenuName = llMenuName;
    this.rvMenuName = rvMenuName;
    this.rvMenuTab = rvMenuTab;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }
}
