// Stand-in for XPopup's com.lxj.xpopup.enums.PopupAnimation (the value this project uses).
package com.lxj.xpopup.enums;

/** How a popup enters and leaves; the stand-in plays no animation for any value. */
public enum PopupAnimation {
    NoAnimation
}
