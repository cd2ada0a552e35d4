// Stand-in for XPopup's com.lxj.xpopup.interfaces.OnConfirmListener.
package com.lxj.xpopup.interfaces;

/** Called when the user picks a popup's confirm button. */
public interface OnConfirmListener {
    void onConfirm();
}
