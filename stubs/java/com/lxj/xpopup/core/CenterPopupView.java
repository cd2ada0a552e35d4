// Stand-in for XPopup's com.lxj.xpopup.core.CenterPopupView: the popup's layout centred over the activity.
package com.lxj.xpopup.core;

import android.content.Context;

/** A popup whose layout ({@link #getImplLayoutId()}) sits in the middle of the screen. */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
