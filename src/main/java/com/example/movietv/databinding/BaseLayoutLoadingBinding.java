/*
 * View binding for base_layout_loading. inflate inflates the layout with no parent, then checks
 * that a LottieAnimationView with id loading is a child of the root. If it is, the root, cast to
 * FrameLayout, is wrapped and returned by getRoot; the animation view itself is not kept.
 * Otherwise break leaves the block and a NullPointerException names the missing resource.
 */
package com.example.movietv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.movietv.R;

public final class BaseLayoutLoadingBinding implements ViewBinding {
  public final FrameLayout rootView;

  public BaseLayoutLoadingBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.base_layout_loading, null, false);

    int id;
    missingId: {
      id = R.id.loading;
      LottieAnimationView loading = ViewBindings.findChildViewById(root, id);
      if (loading == null) {
        break missingId;
      }

      return new BaseLayoutLoadingBinding((FrameLayout) root);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
