package com.example.movietv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.movietv.R;
import com.example.movietv.main.MainBaseViewModel;

/**
 * Base binding for the fragment_television layout, holding its views and a MainBaseViewModel
 * field.
 */
public abstract class FragmentTelevisionBinding extends ViewDataBinding {

    @NonNull public final android.widget.ImageView coverImage;
    @NonNull public final View divider;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    public com.example.movietv.main.MainBaseViewModel mViewModel;

    /**
     * The parameter order (titleText, subtitleText, divider) differs from the field order. Callers
     * must follow the parameters.
     */
    public FragmentTelevisionBinding(DataBindingComponent _bindingComponent, View _root
        , ImageView coverImage
        , TextView titleText
        , TextView subtitleText
        , View divider
    ) {
        // The last argument is the number of observable fields the binding can track: three.
        super((Object) _bindingComponent, _root, 3);
        this.coverImage = coverImage;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static FragmentTelevisionBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        // Inflates with a null parent and without attaching. The caller adds the root view.
        return (FragmentTelevisionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_television, null, false, defaultComponent);
    }
}
