/*
 * View binding for the category item layout. inflate builds the layout, checks that three child
 * views exist and wraps only the root ConstraintLayout. The children it finds are not kept in
 * fields. A labeled block turns the first failed lookup into an exception that names that id.
 */
package com.example.movietv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.movietv.R;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

public final class ItemCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemCategoryBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root has no container layout params until it is added.
    View rootView = inflater.inflate(R.layout.item_category, null, false);
    int id;
    missingId: {
      // Each check assigns id before its lookup. When break leaves the block, id holds the first
      // view not found, checked in the order cl_video_head, rv_video, tv_video_type.
      id = R.id.cl_video_head;
      ConstraintLayout clVideoHead = ViewBindings.findChildViewById(rootView, id);
      if (clVideoHead == null) {
        break missingId;
      }

      id = R.id.rv_video;
      DpadRecyclerView rvVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvVideo == null) {
        break missingId;
      }

      id = R.id.tv_video_type;
      TextView tvVideoType = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoType == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemCategoryBinding((ConstraintLayout) rootView);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
