/*
 * View binding for the act_channel layout. inflate inflates it with no parent and checks that a
 * WebView child with id MyWebView exists. If it does, the root, cast to LinearLayout, is wrapped
 * and later returned by getRoot; the web view itself is not stored. If it does not, the labelled
 * block is left by break.
 */
package com.example.movietv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.movietv.R;

public final class ActChannelBinding implements ViewBinding {
  public final LinearLayout rootView;

  public ActChannelBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActChannelBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.act_channel, null, false);

    int id;
    missingId: {
      id = R.id.MyWebView;
      WebView MyWebView = ViewBindings.findChildViewById(root, id);
      if (MyWebView == null) {
        break missingId;
      }

      return new ActChannelBinding((LinearLayout) root);
    }
    // Reached only through the break; turns the id into its resource name for the exception
    // message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
