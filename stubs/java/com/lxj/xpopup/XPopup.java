// Stand-in for XPopup's com.lxj.xpopup.XPopup (the builder options this project calls).
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;

/** Entry point: {@code new XPopup.Builder(context).option(..).asCustom(popup).show()}. */
public class XPopup {

    /** Collects the options and hands them to the popup in {@link #asCustom}. */
    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();

        /** The popup itself finds the activity it shows over from its own context. */
        public Builder(Context context) {
        }

        /** The stand-in always shows popups inside the activity's content view. */
        public Builder isViewMode(boolean viewMode) {
            popupInfo.isViewMode = viewMode;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            popupInfo.isDismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean destroy) {
            popupInfo.isDestroyOnDismiss = destroy;
            return this;
        }

        /** The view an attached popup is shown next to. */
        public Builder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        public Builder hasShadowBg(boolean shadow) {
            popupInfo.hasShadowBg = shadow;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            popupInfo.popupAnimation = animation;
            return this;
        }

        /** Gives the popup these options; call show() on the result. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
