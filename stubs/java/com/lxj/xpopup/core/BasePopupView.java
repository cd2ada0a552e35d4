// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView: shows the popup as an overlay
// inside the activity's content view (android.R.id.content) and removes it on dismiss.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A full-size overlay (dim when hasShadowBg) holding the subclass's layout
 * ({@link #getImplLayoutId()}). {@link #show()} adds it over the activity and gives it the focus;
 * D-pad focus stays inside while it is shown; BACK dismisses it when isDismissOnBackPressed,
 * a touch outside the layout when isDismissOnTouchOutside.
 */
public class BasePopupView extends FrameLayout {
    /** Options set by XPopup.Builder; defaults when shown without a builder. */
    public PopupInfo popupInfo;
    private View implView;
    private View focusBeforeShow;

    public BasePopupView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setClickable(true);
    }

    /** The layout shown inside the popup. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once the layout is inflated and shown; subclasses look up their views here. */
    protected void onCreate() {
    }

    /** Where the layout sits inside the overlay. */
    int getImplGravity() {
        return Gravity.CENTER;
    }

    /** Shows the popup over its activity; onCreate() runs the first time (again after a destroy). */
    public BasePopupView show() {
        if (getParent() != null) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        Activity activity = findActivity(getContext());
        if (activity == null) throw new IllegalStateException("XPopup needs an Activity context");
        ViewGroup content = activity.findViewById(android.R.id.content);
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
        boolean create = implView == null;
        if (create) {
            int layoutId = getImplLayoutId();
            implView = layoutId != 0
                    ? LayoutInflater.from(getContext()).inflate(layoutId, this, false)
                    : new View(getContext());
            LayoutParams lp = (LayoutParams) implView.getLayoutParams();
            if (lp == null) lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = getImplGravity();
            addView(implView, lp);
        }
        focusBeforeShow = content.getRootView().findFocus();
        content.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (create) onCreate();
        if (!hasFocus()) requestFocus();
        return this;
    }

    /** Removes the popup; focus goes back to the view that had it before show(), if it can. */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        // Removal is immediate, whereas XPopup first plays the dismiss animation, so in the
        // library the popup is still attached just after dismiss() returns.
        parent.removeView(this);
        if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
            removeAllViews();
            implView = null;
        }
        View previous = focusBeforeShow;
        focusBeforeShow = null;
        if (previous != null && previous.isAttachedToWindow()) previous.requestFocus();
    }

    /** Keeps D-pad focus moves inside the popup, as a dialog window would. */
    @Override
    public View focusSearch(View focused, int direction) {
        return FocusFinder.getInstance().findNextFocus(this, focused, direction);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside
                && (implView == null || event.getX() < implView.getLeft() || event.getX() > implView.getRight()
                || event.getY() < implView.getTop() || event.getY() > implView.getBottom())) {
            dismiss();
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
