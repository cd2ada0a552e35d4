/*
 * Typed view holder for the activity_video_play layout. A generated subclass looks up the twelve
 * views, passes them to the constructor and binds the VideoPlayViewModel held in mModel. inflate
 * builds the layout through DataBindingUtil, so the registered mapper picks the concrete subclass.
 */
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
  @NonNull public final FrameLayout flVideo;
  @NonNull public final DpadRecyclerView rvPlayEpisode;
  @NonNull public final DpadRecyclerView rvPlaySource;
  @NonNull public final TextView tvActor;
  @NonNull public final TextView tvCollectBtn;
  @NonNull public final TextView tvFullBtn;
  @NonNull public final TextView tvLianboCode;
  @NonNull public final TextView tvPlot;
  @NonNull public final TextView tvScore;
  @NonNull public final TextView tvTitle;
  @NonNull public final TextView tvVideoUiTip;
  /**
   * videoPlayer is the app's own player view, exposed like the standard widgets above.
   */
  @NonNull public final TvVideoPlayer videoPlayer;

  /** Set through setVariable with id 1. */
  public VideoPlayViewModel mModel;

  /**
   * The views arrive already found in the inflated tree; each is stored once in a final field, and
   * none is checked for null here.
   */
  public ActivityVideoPlayBinding(DataBindingComponent _bindingComponent, View _root, FrameLayout flVideo,
      DpadRecyclerView rvPlayEpisode, DpadRecyclerView rvPlaySource, TextView tvActor, TextView tvCollectBtn,
      TextView tvFullBtn, TextView tvLianboCode, TextView tvPlot, TextView tvScore, TextView tvTitle,
      TextView tvVideoUiTip, TvVideoPlayer videoPlayer) {
    // 5 local observers, matching localFieldId 0 to 4 in ActivityVideoPlayBindingImpl.onFieldChange.
    super((Object) _bindingComponent, _root, 5);
    this.flVideo = flVideo;
    this.rvPlayEpisode = rvPlayEpisode;
    this.rvPlaySource = rvPlaySource;
    this.tvActor = tvActor;
    this.tvCollectBtn = tvCollectBtn;
    this.tvFullBtn = tvFullBtn;
    this.tvLianboCode = tvLianboCode;
    this.tvPlot = tvPlot;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
    this.tvVideoUiTip = tvVideoUiTip;
    this.videoPlayer = videoPlayer;
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // With no parent and attachToParent false, the root comes back detached, so the caller must
    // attach getRoot() itself, for instance as the activity's content view.
    return ViewDataBinding.<ActivityVideoPlayBinding>inflateInternal(inflater, R.layout.activity_video_play, null, false, component);
  }
}
