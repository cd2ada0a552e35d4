package listener

import com.lxj.xpopup.interfaces.OnConfirmListener

/** 弹窗确认回调：即 XPopup 的 [OnConfirmListener] */
typealias ConfirmListener = OnConfirmListener
