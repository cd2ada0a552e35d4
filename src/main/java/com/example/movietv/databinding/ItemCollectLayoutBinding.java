/*
 * View binding for the collect item layout. inflate builds the layout, checks five child views in
 * turn and wraps only the root ConstraintLayout. The children found are not stored. The first
 * lookup that returns null breaks out of the labeled block and leads to an exception that names
 * that view's id.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemCollectLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemCollectLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the caller attaches the root and supplies its layout params.
    View rootView = inflater.inflate(R.layout.item_collect_layout, null, false);
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the first absent view. The order
      // is iv_cover, tv_hd, tv_remark, tv_score, tv_video_name.
      id = R.id.iv_cover;
      RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_hd;
      TextView tvHd = ViewBindings.findChildViewById(rootView, id);
      if (tvHd == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_video_name;
      TextView tvVideoName = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoName == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast fails if the root is not a
      // ConstraintLayout.
      return new ItemCollectLayoutBinding((ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException, so callers that catch by type must expect that
    // class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
