// Stand-in for XPopup's com.lxj.xpopup.core.AttachPopupView: the popup's layout placed at the
// builder's atView (below it, or above when there is no room below).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/** A popup shown next to popupInfo.atView; centred when no atView is set. */
public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    int getImplGravity() {
        return Gravity.TOP | Gravity.START;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View impl = getChildCount() > 0 ? getChildAt(0) : null;
        View anchor = popupInfo != null ? popupInfo.atView : null;
        if (impl == null) return;
        int w = impl.getMeasuredWidth();
        int h = impl.getMeasuredHeight();
        int x;
        int y;
        if (anchor != null && anchor.isAttachedToWindow()) {
            int[] at = new int[2];
            int[] me = new int[2];
            anchor.getLocationInWindow(at);
            getLocationInWindow(me);
            x = at[0] - me[0];
            int anchorTop = at[1] - me[1];
            y = anchorTop + anchor.getHeight();
            if (y + h > getHeight() && anchorTop - h >= 0) y = anchorTop - h;
        } else {
            // With no anchor attached, the layout is centred; the library's attach popup instead
            // needs atView set before show and fails without it.
            x = (getWidth() - w) / 2;
            y = (getHeight() - h) / 2;
        }
        x = Math.max(0, Math.min(x, getWidth() - w));
        y = Math.max(0, Math.min(y, getHeight() - h));
        impl.layout(x, y, x + w, y + h);
    }
}
