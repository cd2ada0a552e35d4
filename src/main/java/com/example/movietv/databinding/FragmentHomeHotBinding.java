/*
 * Abstract binding for the hot screen layout. It holds final references to the eight views that
 * code works with, plus a view model reference, and offers inflate as the entry point. It stores
 * only what its constructor receives. FragmentHomeHotBindingImpl supplies the rebinding of rvHot
 * from the view model.
 */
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

public abstract class FragmentHomeHotBinding extends ViewDataBinding {

    @NonNull public final android.widget.ImageView ivVideoBg;
    @NonNull public final android.widget.RatingBar ratingBar;
    @NonNull public final com.rubensousa.dpadrecyclerview.DpadRecyclerView rvHot;
    @NonNull public final TextView tvFlag;
    @NonNull public final TextView tvIntroduction;
    @NonNull public final TextView tvScore;
    @NonNull public final TextView tvVideoHd;
    @NonNull public final TextView tvVideoName;
    /**
     * Assigned through setVariable with id 1. It stays null until then, and a null view model
     * binds null data to rvHot.
     */
    public com.example.movietv.hot.HomeHotViewModel mViewModel;

    public FragmentHomeHotBinding(DataBindingComponent _bindingComponent, View _root
        , ImageView ivVideoBg
        , RatingBar ratingBar
        , DpadRecyclerView rvHot
        , TextView tvFlag
        , TextView tvIntroduction
        , TextView tvScore
        , TextView tvVideoHd
        , TextView tvVideoName
    ) {
        // The 1 reserves one observable local field slot in ViewDataBinding.
        // FragmentHomeHotBindingImpl registers viewModel.hotData in slot 0.
        super((Object) _bindingComponent, _root, 1);
        // Each parameter goes to the field of the same name. Swapping two arguments of the same
        // type, such as tvScore and tvFlag, would compile and silently wire the wrong views.
        this.ivVideoBg = ivVideoBg;
        this.ratingBar = ratingBar;
        this.rvHot = rvHot;
        this.tvFlag = tvFlag;
        this.tvIntroduction = tvIntroduction;
        this.tvScore = tvScore;
        this.tvVideoHd = tvVideoHd;
        this.tvVideoName = tvVideoName;
    }

    @NonNull
    public static FragmentHomeHotBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        // The layout is inflated with no parent and attachToParent false, so the caller must
        // attach the root. The cast expects the fragment_home_hot layout to produce a
        // FragmentHomeHotBinding subclass.
        return (FragmentHomeHotBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_hot, null, false, defaultComponent);
    }
}
