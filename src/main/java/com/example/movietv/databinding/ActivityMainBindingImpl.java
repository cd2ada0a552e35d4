/*
 * Concrete activity_main binding with no bound expressions. setVariable answers true for any id,
 * onFieldChange never reports a change, and executeBindings only clears the dirty flags.
 * invalidateAll sets a flag and requests a rebind, so hasPendingBindings stays true until that
 * rebind runs executeBindings.
 */
package com.example.movietv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.example.movietv.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

  /**
   * Maps six view ids to slots 1 to 6 of a binding array.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_video_icon, 1);
    sViewsWithIds.put(R.id.rv_menu_tab, 2);
    sViewsWithIds.put(R.id.container, 3);
    sViewsWithIds.put(R.id.ll_menu_name, 4);
    sViewsWithIds.put(R.id.tv_domain_name, 5);
    sViewsWithIds.put(R.id.rv_menu_name, 6);
  }

  /**
   * Zero means nothing is pending; it stays zero until invalidateAll, since the constructor does
   * not call it.
   */
  public long mDirtyFlags;

  public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, LinearLayout llMenuName,
      RecyclerView rvMenuName, RecyclerView rvMenuTab) {
    super(bindingComponent, root, llMenuName, rvMenuName, rvMenuTab);
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
