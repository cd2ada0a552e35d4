// Stand-in for XPopup's com.lxj.xpopup.core.PopupInfo: the options XPopup.Builder sets.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

/** Options of one popup, filled by {@link com.lxj.xpopup.XPopup.Builder}. */
public class PopupInfo {
    public boolean isViewMode = false;
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
    public boolean isDestroyOnDismiss = false;
    public boolean hasShadowBg = true;
    public View atView;
    public PopupAnimation popupAnimation;
}
