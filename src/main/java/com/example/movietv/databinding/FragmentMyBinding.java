package com.example.movietv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.movietv.R;
import com.example.movietv.my.MyViewModel;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

/**
 * Base binding for the fragment_my layout. It holds the layout's views and the MyViewModel field.
 */
public abstract class FragmentMyBinding extends ViewDataBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull public final android.widget.EditText phoneEdit;
    @NonNull public final android.widget.EditText emailEdit;
    @NonNull public final android.widget.EditText passwordEdit;
    @NonNull public final android.widget.FrameLayout headerLayout;
    @NonNull public final FrameLayout avatarLayout;
    @NonNull public final android.widget.FrameLayout contentLayout;
    @NonNull public final View divider;
    @NonNull public final android.widget.ImageView avatarImage;
    @NonNull public final android.widget.ImageView backgroundImage;
    @NonNull public final com.rubensousa.dpadrecyclerview.DpadRecyclerView historyList;
    @NonNull public final com.rubensousa.dpadrecyclerview.DpadRecyclerView favoriteList;
    @NonNull public final TextView nameText;
    @NonNull public final TextView idText;
    @NonNull public final TextView levelText;
    @NonNull public final TextView vipText;
    @NonNull public final TextView countText;
    /**
     * Not final and starts null; holds whatever view model is last assigned.
     */
    public com.example.movietv.my.MyViewModel mViewModel;

    public FragmentMyBinding(DataBindingComponent _bindingComponent, View _root
        , ConstraintLayout rootLayout
        , EditText phoneEdit
        , EditText emailEdit
        , EditText passwordEdit
        , FrameLayout headerLayout
        , FrameLayout avatarLayout
        , FrameLayout contentLayout
        , View divider
        , ImageView avatarImage
        , ImageView backgroundImage
        , DpadRecyclerView historyList
        , DpadRecyclerView favoriteList
        , TextView nameText
        , TextView idText
        , TextView levelText
        , TextView vipText
        , TextView countText
    ) {
        // The last argument is the number of observable fields the binding can track: six.
        super((Object) _bindingComponent, _root, 6);
        this.rootLayout = rootLayout;
        this.phoneEdit = phoneEdit;
        this.emailEdit = emailEdit;
        this.passwordEdit = passwordEdit;
        this.headerLayout = headerLayout;
        this.avatarLayout = avatarLayout;
        this.contentLayout = contentLayout;
        this.divider = divider;
        this.avatarImage = avatarImage;
        this.backgroundImage = backgroundImage;
        this.historyList = historyList;
        this.favoriteList = favoriteList;
        this.nameText = nameText;
        this.idText = idText;
        this.levelText = levelText;
        this.vipText = vipText;
        this.countText = countText;
    }

    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        // Inflates with a null parent and without attaching, using the default
        // DataBindingComponent. The caller adds the root view.
        return (FragmentMyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_my, null, false, defaultComponent);
    }
}
