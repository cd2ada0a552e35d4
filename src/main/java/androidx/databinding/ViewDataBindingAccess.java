/*
 * Static forwarders that let code outside androidx.databinding call two protected ViewDataBinding
 * members, which are reachable here because Java protected also grants same-package access.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * ViewDataBinding's protected helpers (reachable from this package) for this app's hand-written
 * com.example.movietv.DataBinderMapperImpl, which builds some bindings itself.
 */
public final class ViewDataBindingAccess {
  /**
   * The constructor is private because the class holds only static forwarders.
   */
  private ViewDataBindingAccess() {
  }

  public static Object[] mapBindings(DataBindingComponent component, View root, int numBindings,
      ViewDataBinding.IncludedLayouts includes, SparseIntArray viewsWithIds) {
    return ViewDataBinding.mapBindings(component, root, numBindings, includes, viewsWithIds);
  }

  public static void setRootTag(ViewDataBinding binding, View view) {
    binding.setRootTag(view);
  }
}
