package com.example.movietv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.movietv.R;
import com.example.movietv.play.TvVideoPlayer;
import com.example.movietv.play.VideoPlayViewModel;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

/**
 * Base binding for the activity_video_play layout; fields in the layout's id order (fl_video ..
 * video_player).
 */
public abstract class ActivityVideoPlayBinding extends ViewDataBinding {
  /** fl_video */
  @NonNull public final FrameLayout a;
  /** rv_play_episode */
  @NonNull public final DpadRecyclerView b;
  /** rv_play_source */
  @NonNull public final DpadRecyclerView c;
  /** tv_actor */
  @NonNull public final TextView d;
  /** tv_collect_btn */
  @NonNull public final TextView e;
  /** tv_full_btn */
  @NonNull public final TextView f;
  /** tv_lianbo_code */
  @NonNull public final TextView g;
  /** tv_plot */
  @NonNull public final TextView h;
  /** tv_score */
  @NonNull public final TextView i;
  /** tv_title */
  @NonNull public final TextView j;
  /** tv_video_ui_tip */
  @NonNull public final TextView k;
  /** video_player */
  @NonNull public final TvVideoPlayer l;

  /** Set through setVariable with id 1. */
  public VideoPlayViewModel mModel;

  public ActivityVideoPlayBinding(DataBindingComponent _bindingComponent, View _root, FrameLayout a,
      DpadRecyclerView b, DpadRecyclerView c, TextView d, TextView e, TextView f, TextView g,
      TextView h, TextView i, TextView j, TextView k, TvVideoPlayer l) {
    // 5 local observers, matching localFieldId 0 to 4 in ActivityVideoPlayBindingImpl.onFieldChange.
    super((Object) _bindingComponent, _root, 5);
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.i = i;
    this.j = j;
    this.k = k;
    this.l = l;
  }

  /** The player view (video_player), as read by the play handlers. */
  @NonNull
  public TvVideoPlayer getVideoPlayer() { return l; }

  /** The favourite button (tv_collect_btn), as read by the play handlers. */
  @NonNull
  public TextView getTvCollect() { return e; }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return ViewDataBinding.<ActivityVideoPlayBinding>inflateInternal(inflater, R.layout.activity_video_play, null, false, component);
  }
}
