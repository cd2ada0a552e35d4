/*
 * View binding for the filter tag item. inflate builds the layout, checks that tv_tag_name exists
 * and wraps only the root ConstraintLayout. If the view is absent, it throws an exception naming
 * that id.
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

public final class ItemFilterTagBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemFilterTagBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent and not attached.
    View rootView = inflater.inflate(R.layout.item_filter_tag, null, false);
    int id;
    missingId: {
      id = R.id.tv_tag_name;
      // The view found is only checked for presence and not kept.
      TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      // The cast fails if the layout root is not a ConstraintLayout.
      return new ItemFilterTagBinding((ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name that getResourceName resolved from id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
