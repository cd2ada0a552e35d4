/*
 * Abstract data binding base for the activity_splash layout. It holds the header image, the jump
 * container and the loading tip text as final fields, plus the SplashViewModel that the subclass
 * stores from setVariable. inflate uses the default binding component and
 * ViewDataBinding.inflateInternal to build the concrete binding with no parent.
 */
package com.example.movietv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.movietv.R;
import com.example.movietv.SplashViewModel;

public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llJump;

  @NonNull
  public final TextView tvLoadingTip;

  public SplashViewModel mViewModel;

  public ActivitySplashBinding(DataBindingComponent _bindingComponent, View _root, ImageView ivImage,
      LinearLayout llJump, TextView tvLoadingTip) {
    // 3 is the number of observed local fields: the three LiveData slots the subclass registers.
    super((Object) _bindingComponent, _root, 3);
    this.ivImage = ivImage;
    this.llJump = llJump;
    this.tvLoadingTip = tvLoadingTip;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, null, false, component);
  }
}
