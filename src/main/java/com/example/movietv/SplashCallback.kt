package com.example.movietv

import com.example.movietv.main.MainActivity
import com.example.movietv.net.entity.AppConfigBean
import com.example.movietv.net.entity.PingResult
import com.example.movietv.my.UserSession
import com.example.movietv.view.ConfirmPopup
import com.example.movietv.view.LoadingHelper
import com.lxj.xpopup.XPopup
import app.logging.Logger
import com.example.movietv.util.loadImage

/**
 * Dispatches on kind. For kinds 0–2, target must be a SplashActivity. For any other kind it must be
 * an AppConfigBean, or the cast throws.
 */
internal class SplashCallback(val target: Any, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            1 -> ((target as SplashActivity).binding.ivImage).loadImage(value as String, adHost = 1)
            2 -> ((target as SplashActivity)).apply {
                // The result can arrive while the activity is closing, so the dialog and popup are
                // skipped then.
                if (isFinishing || isDestroyed) return@apply
                LoadingHelper.LoadingDialog.dismiss()
                if (value as Boolean) {
                    binding.tvLoadingTip.text = "线路检测失败，请稍后10分钟重试"
                    val popup = ConfirmPopup(this)
                    // Cancel (取消) closes the splash screen, and confirm (重试) runs the line check again.
                    popup.setOnCancelListener {
                        finish()
                    }
                    popup.setOnConfirmListener {
                        startLineCheck()
                    }
                    XPopup.Builder(this)
                        .isViewMode(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(popup).show()
                }
            }
            0 -> {
                value as Boolean

                (target as SplashActivity).apply {
                    MainActivity.startMainPage(this)
                    finish()
                }
            }
            else -> {
                value as List<PingResult>
                Logger.logInternal("avg", "----onAllComplete photoImage: $value")
                // If every host is unreachable, the first photo_domain is used. An empty list
                // takes that path too, since 0 equals 0, so photo_domain must not be empty.
                // Otherwise an existing image host is kept and the unreachable URLs are added to
                // UserSession.unreachableUrls.
                value.filter { false == it.isReachable }.let {
                    if (it.size == value.size) {
                        UserSession.imageHost = (target as AppConfigBean).photo_domain[0]
                    } else {
                        if (UserSession.imageHost.isEmpty()) {
                            UserSession.imageHost = value.filter { it.isReachable }.get(0).url
                        }
                        UserSession.unreachableUrls.addAll(it.map { it.url })
                    }
                }
            }
        }
    }
}
