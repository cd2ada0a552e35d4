/*
 * Abstract binding for the television layout. It stores a QR code image, a background view and two
 * text views, plus a MainBaseViewModel slot. inflate builds the layout and returns its concrete
 * binding class.
 */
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

public abstract class FragmentTelevisionBinding extends ViewDataBinding {

    @NonNull public final android.widget.ImageView qrCodeImage;
    @NonNull public final View viewBg;
    @NonNull public final TextView tvCreateCode;
    @NonNull public final TextView codeText;
    /**
     * Not assigned in this class. It stays null until a binding subclass sets it.
     */
    public com.example.movietv.main.MainBaseViewModel mViewModel;

    /**
     * The parameter order (tvCreateCode, codeText, viewBg) differs from the field order. Callers
     * must follow the parameters.
     */
    public FragmentTelevisionBinding(DataBindingComponent _bindingComponent, View _root
        , ImageView qrCodeImage
        , TextView tvCreateCode
        , TextView codeText
        , View viewBg
    ) {
        // The 3 reserves three observable local field slots for a subclass to register.
        super((Object) _bindingComponent, _root, 3);
        this.qrCodeImage = qrCodeImage;
        this.viewBg = viewBg;
        this.tvCreateCode = tvCreateCode;
        this.codeText = codeText;
    }

    @NonNull
    public static FragmentTelevisionBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        // The layout is inflated without a parent and not attached, so the caller adds the root.
        return (FragmentTelevisionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_television, null, false, defaultComponent);
    }
}
