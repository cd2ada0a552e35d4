package com.example.movietv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.movietv.R;
import com.example.movietv.hot.HomeHotViewModel;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

/**
 * Base binding for the fragment_home_hot layout. It holds the layout's views and the
 * HomeHotViewModel that the implementation reads.
 */
public abstract class FragmentHomeHotBinding extends ViewDataBinding {

    @NonNull public final android.widget.ImageView videoBackground;
    @NonNull public final android.widget.RatingBar ratingBar;
    @NonNull public final com.rubensousa.dpadrecyclerview.DpadRecyclerView videoList;
    @NonNull public final TextView flagText;
    @NonNull public final TextView introductionText;
    @NonNull public final TextView scoreText;
    @NonNull public final TextView hdText;
    @NonNull public final TextView nameText;
    /**
     * Assigned through setVariable with id 1. It stays null until then, and a null view model
     * binds null data to videoList.
     */
    public com.example.movietv.hot.HomeHotViewModel mViewModel;

    public FragmentHomeHotBinding(DataBindingComponent _bindingComponent, View _root
        , ImageView videoBackground
        , RatingBar ratingBar
        , DpadRecyclerView videoList
        , TextView flagText
        , TextView introductionText
        , TextView scoreText
        , TextView hdText
        , TextView nameText
    ) {
        // The last argument is the number of observable fields the binding can track: one here,
        // hotData at local id 0.
        super((Object) _bindingComponent, _root, 1);
        this.videoBackground = videoBackground;
        this.ratingBar = ratingBar;
        this.videoList = videoList;
        this.flagText = flagText;
        this.introductionText = introductionText;
        this.scoreText = scoreText;
        this.hdText = hdText;
        this.nameText = nameText;
    }

    @NonNull
    public static FragmentHomeHotBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        // Inflates with a null parent and without attaching, so the caller must add the root view
        // itself.
        return (FragmentHomeHotBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_hot, null, false, defaultComponent);
    }
}
