/*
 * Abstract binding for the account screen layout. It holds final references to the login form
 * views, two DpadRecyclerViews and the user info text views, plus a view model slot. The
 * constructor only stores each view, and inflate builds the layout and returns its concrete
 * binding class. This class reads no LiveData and updates no view.
 */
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

public abstract class FragmentMyBinding extends ViewDataBinding {

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout clLoginLayout;
    @NonNull public final android.widget.EditText edImageCode;
    @NonNull public final android.widget.EditText edPhone;
    @NonNull public final android.widget.EditText edPhoneCode;
    @NonNull public final android.widget.FrameLayout flImageCode;
    @NonNull public final FrameLayout flPhone;
    @NonNull public final android.widget.FrameLayout flPhoneCode;
    /**
     * ivHeadBg is typed as plain View, so code that needs ImageView methods must cast it.
     */
    @NonNull public final View ivHeadBg;
    @NonNull public final android.widget.ImageView ivLogin;
    @NonNull public final android.widget.ImageView ivVerifyCode;
    @NonNull public final com.rubensousa.dpadrecyclerview.DpadRecyclerView rvCollect;
    @NonNull public final com.rubensousa.dpadrecyclerview.DpadRecyclerView rvHistory;
    @NonNull public final TextView tvBtnPhoneCode;
    @NonNull public final TextView tvLogin;
    @NonNull public final TextView tvLoginOut;
    @NonNull public final TextView tvUserName;
    @NonNull public final TextView tvUserPhone;
    /**
     * Not final and not assigned in this class. It stays null until a binding subclass sets it.
     */
    public com.example.movietv.my.MyViewModel mViewModel;

    public FragmentMyBinding(DataBindingComponent _bindingComponent, View _root
        , ConstraintLayout clLoginLayout
        , EditText edImageCode
        , EditText edPhone
        , EditText edPhoneCode
        , FrameLayout flImageCode
        , FrameLayout flPhone
        , FrameLayout flPhoneCode
        , View ivHeadBg
        , ImageView ivLogin
        , ImageView ivVerifyCode
        , DpadRecyclerView rvCollect
        , DpadRecyclerView rvHistory
        , TextView tvBtnPhoneCode
        , TextView tvLogin
        , TextView tvLoginOut
        , TextView tvUserName
        , TextView tvUserPhone
    ) {
        // The 6 reserves six observable local field slots in ViewDataBinding, for a subclass to
        // register LiveData or observables in.
        super((Object) _bindingComponent, _root, 6);
        // Parameters map one-to-one onto same-named fields. Swapping two arguments of the same
        // type, such as edPhone and edPhoneCode, would compile and silently wire the wrong views.
        this.clLoginLayout = clLoginLayout;
        this.edImageCode = edImageCode;
        this.edPhone = edPhone;
        this.edPhoneCode = edPhoneCode;
        this.flImageCode = flImageCode;
        this.flPhone = flPhone;
        this.flPhoneCode = flPhoneCode;
        this.ivHeadBg = ivHeadBg;
        this.ivLogin = ivLogin;
        this.ivVerifyCode = ivVerifyCode;
        this.rvCollect = rvCollect;
        this.rvHistory = rvHistory;
        this.tvBtnPhoneCode = tvBtnPhoneCode;
        this.tvLogin = tvLogin;
        this.tvLoginOut = tvLoginOut;
        this.tvUserName = tvUserName;
        this.tvUserPhone = tvUserPhone;
    }

    @NonNull
    public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        // The layout is inflated without a parent and not attached, so the caller adds the root.
        // The cast expects the fragment_my layout to produce a FragmentMyBinding subclass.
        return (FragmentMyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_my, null, false, defaultComponent);
    }
}
