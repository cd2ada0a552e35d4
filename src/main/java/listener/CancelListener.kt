package listener

import com.lxj.xpopup.interfaces.OnCancelListener

/** 弹窗取消回调：即 XPopup 的 [OnCancelListener] */
typealias CancelListener = OnCancelListener
