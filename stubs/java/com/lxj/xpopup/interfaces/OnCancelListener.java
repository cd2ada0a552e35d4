// Stand-in for XPopup's com.lxj.xpopup.interfaces.OnCancelListener.
package com.lxj.xpopup.interfaces;

/** Called when the user picks a popup's cancel button. */
public interface OnCancelListener {
    void onCancel();
}
