/*
 * Turns a layout resource id plus a root view into the matching data binding object for nine
 * layouts, and maps tag strings and binding variable ids back to names. INTERNAL_LAYOUT_ID_LOOKUP
 * first turns an R.layout id into a small local number. getDataBinder then checks the root view's
 * tag against the string expected for that layout, and either builds the binding or throws.
 * getLayoutId runs the other way, from tag string to layout id, through InnerLayoutIdLookup, and
 * convertBrIdToString names variable ids through InnerBrLookup.
 */
package com.example.movietv;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingAccess;
import androidx.recyclerview.widget.RecyclerView;

import com.example.movietv.databinding.ActivityMainBindingImpl;
import com.example.movietv.databinding.ActivitySplashBindingImpl;
import com.example.movietv.databinding.ActivityVideoPlayBindingImpl;
import com.example.movietv.databinding.FragmentCategoryBindingImpl;
import com.example.movietv.databinding.FragmentFilterBindingImpl;
import com.example.movietv.databinding.FragmentHomeHotBindingImpl;
import com.example.movietv.databinding.FragmentMyBindingImpl;
import com.example.movietv.databinding.FragmentSearchBindingImpl;
import com.example.movietv.databinding.FragmentTelevisionBindingImpl;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0
   * can mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYSPLASH = 2;

  private static final int LAYOUT_ACTIVITYVIDEOPLAY = 3;

  private static final int LAYOUT_FRAGMENTCATEGORY = 4;

  private static final int LAYOUT_FRAGMENTFILTER = 5;

  private static final int LAYOUT_FRAGMENTHOMEHOT = 6;

  private static final int LAYOUT_FRAGMENTMY = 7;

  private static final int LAYOUT_FRAGMENTSEARCH = 8;

  private static final int LAYOUT_FRAGMENTTELEVISION = 9;

  /**
   * Keyed by R.layout resource id, with a capacity of 9 for the nine entries below; the field is
   * public and mutable, so changing it changes which layouts getDataBinder recognizes.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_play, LAYOUT_ACTIVITYVIDEOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_category, LAYOUT_FRAGMENTCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_filter, LAYOUT_FRAGMENTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_hot, LAYOUT_FRAGMENTHOMEHOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my, LAYOUT_FRAGMENTMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_television, LAYOUT_FRAGMENTTELEVISION);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 here, which fails the check below and makes the method return
    // null instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, a missing tag is an error rather than a miss; each case compares the
      // tag with the layout name plus the "_0" suffix.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // equals is called on the constant string, so a tag that is not a String fails the
          // comparison and reaches the IllegalArgumentException.
          if ("layout/activity_main_0".equals(tag)) {
            // mapBindings fills a 7-slot array whose slot 0 is the root ConstraintLayout; only
            // slots 2, 4 and 6 go to the constructor, using sViewsWithIds to place views by id.
            Object[] bindings = ViewDataBindingAccess.mapBindings(component, view, 7, null, ActivityMainBindingImpl.sViewsWithIds);
            LinearLayout linearLayout4 = (LinearLayout) bindings[4];
            RecyclerView recyclerView6 = (RecyclerView) bindings[6];
            RecyclerView recyclerView2 = (RecyclerView) bindings[2];
            ActivityMainBindingImpl binding = new ActivityMainBindingImpl(component, view, linearLayout4, recyclerView6,
                recyclerView2);
            // -1L has all 64 bits set, marking every binding expression dirty.
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            // The layout tag has just been cleared from the root; setRootTag then links the
            // binding to the view, and invalidateAll requests the first pass that writes values
            // into the views.
            ViewDataBindingAccess.setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            // This case hands the view and component straight to the binding's constructor, and no
            // slot array, tag clearing or dirty-flag setup happens in this method.
            return new ActivitySplashBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOPLAY: {
          if ("layout/activity_video_play_0".equals(tag)) {
            return new ActivityVideoPlayBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_video_play is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCATEGORY: {
          if ("layout/fragment_category_0".equals(tag)) {
            // Two slots: 0 is the root ConstraintLayout and 1 is the DpadRecyclerView.
            Object[] bindings = ViewDataBindingAccess.mapBindings(component, view, 2, null,
                FragmentCategoryBindingImpl.sViewsWithIds);
            DpadRecyclerView recyclerView1 = (DpadRecyclerView) bindings[1];
            FragmentCategoryBindingImpl binding = new FragmentCategoryBindingImpl(component, view, recyclerView1);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            ViewDataBindingAccess.setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_category is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILTER: {
          if ("layout/fragment_filter_0".equals(tag)) {
            // Three slots; slot 2 is passed before slot 1 because the constructor's parameter
            // order, not the slot order, decides the arguments.
            Object[] bindings = ViewDataBindingAccess.mapBindings(component, view, 3, null, FragmentFilterBindingImpl.sViewsWithIds);
            DpadRecyclerView recyclerView2 = (DpadRecyclerView) bindings[2];
            DpadRecyclerView recyclerView1 = (DpadRecyclerView) bindings[1];
            FragmentFilterBindingImpl binding = new FragmentFilterBindingImpl(component, view, recyclerView2, recyclerView1);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            ViewDataBindingAccess.setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEHOT: {
          if ("layout/fragment_home_hot_0".equals(tag)) {
            // There are 11 slots, 0 to 10. Both the root and the binding's rvHot have their
            // tags cleared before setRootTag.
            Object[] bindings = ViewDataBindingAccess.mapBindings(component, view, 11, null,
                FragmentHomeHotBindingImpl.sViewsWithIds);
            // Slots 2 and 3 are not passed on, and the argument order follows the constructor, so
            // slots 9 and 10 come before 7 and 8.
            ImageView imageView4 = (ImageView) bindings[4];
            RatingBar ratingBar6 = (RatingBar) bindings[6];
            DpadRecyclerView recyclerView1 = (DpadRecyclerView) bindings[1];
            TextView textView9 = (TextView) bindings[9];
            TextView textView10 = (TextView) bindings[10];
            TextView textView7 = (TextView) bindings[7];
            TextView textView8 = (TextView) bindings[8];
            TextView textView5 = (TextView) bindings[5];
            FragmentHomeHotBindingImpl binding = new FragmentHomeHotBindingImpl(component, view, imageView4, ratingBar6,
                recyclerView1, textView9, textView10, textView7, textView8, textView5);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            // rvHot is read back from the binding, so this line depends on the constructor having
            // already set that field.
            binding.rvHot.setTag(null);
            ViewDataBindingAccess.setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_home_hot is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMY: {
          if ("layout/fragment_my_0".equals(tag)) {
            // Same direct-constructor path as activity_splash, and fragment_search and
            // fragment_television below work the same way.
            return new FragmentMyBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTELEVISION: {
          if ("layout/fragment_television_0".equals(tag)) {
            return new FragmentTelevisionBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_television is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layoutIds that have no local number; each of the nine cases either returns a
    // binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null and empty arrays return null before any lookup, so views[0] below always exists as an
    // array element.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for any known layout this method returns null unless the tag
      // is missing, in which case it throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unrecognized tag, so callers cannot tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check avoids unboxing a missing entry; for example, "layout/fragment_my_0" returns
    // R.layout.fragment_my and an unlisted tag returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for missing keys, so any id other than 0 or 1 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single entry; the data binding framework also consults the returned base
    // adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Variable id 0 is "_all" and id 1 is "viewModel".
   */
  public static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }

    private InnerBrLookup() {
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Holds the inverse of the tags getDataBinder checks, keyed by the same "_0" strings and sized
     * for the nine entries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_video_play_0", R.layout.activity_video_play);
      sKeys.put("layout/fragment_category_0", R.layout.fragment_category);
      sKeys.put("layout/fragment_filter_0", R.layout.fragment_filter);
      sKeys.put("layout/fragment_home_hot_0", R.layout.fragment_home_hot);
      sKeys.put("layout/fragment_my_0", R.layout.fragment_my);
      sKeys.put("layout/fragment_search_0", R.layout.fragment_search);
      sKeys.put("layout/fragment_television_0", R.layout.fragment_television);
    }

    private InnerLayoutIdLookup() {
    }
  }
}
