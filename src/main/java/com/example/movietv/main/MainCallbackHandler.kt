/*
 * Single callback type whose behaviour is chosen by kind. Kinds 0 and 1 pass polling results to
 * MainBaseViewModel. Kind 2 compares the installed versionName with a server-supplied version and
 * posts the bean to pushMessage when an update is needed. Any other kind treats target as
 * MainActivity, blocks focus on its root view and shows a DownApkPopup.
 */
package com.example.movietv.main

import android.view.ViewGroup
import com.example.movietv.App
import com.example.movietv.net.entity.PushVideoBean
import com.example.movietv.net.entity.UpdateInfoBean
import com.example.movietv.view.DownApkPopup
import com.lxj.xpopup.XPopup

class MainCallbackHandler(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        // target and result are cast without checks, so the kind given to the constructor must
        // match the types the caller passes in.
        when (kind) {
            0 -> {
                return onPollData(target as MainBaseViewModel,
                    result as PushVideoBean
                )
            }

            1 -> {
                return onPollEnd(target as MainBaseViewModel,
                    result as Boolean
                )
            }

            2 -> {
                // A null result is accepted here and leads straight to returning Unit with no
                // update check.
                val updateInfoBean = result as UpdateInfoBean?
                if (updateInfoBean != null) {
                    // Gson leaves a missing version null.
                    val version: String? = updateInfoBean.version
                    val packageManager = App.instance.packageManager
                    val packageName = App.instance.packageName
                    val packageInfo = packageManager.getPackageInfo(packageName, 0)
                    val currentVersion: String? = packageInfo.versionName // 当前版本号
                    // No version reads as blank, which asks for no update.
                    val requiredVersion: String = version ?: "" // 要求的版本号

                    // Compares dot-separated parts from left to right, and the first part that
                    // differs decides the result. Example: current "1.10" and required "1.9" give
                    // 9 < 10, so it returns false. A blank version on either side also returns
                    // false.
                    fun isUpdateRequired(): Boolean {
                        if (currentVersion.isNullOrBlank() || requiredVersion.isBlank()) {
                            return false
                        }

                        val currentVersionParts = currentVersion.split(".")
                        val requiredVersionParts = requiredVersion.split(".")

                        for (i in 0 until minOf(currentVersionParts.size, requiredVersionParts.size)) {
                            // Empty parts, as in "1..2", are skipped rather than compared.
                            if (currentVersionParts[i].isBlank() || requiredVersionParts[i].isBlank()) {
                                continue
                            }

                            // A part that is not numeric becomes -1. So "1.beta" compared with
                            // "1.0" counts as older, and "1.0" is required.
                            val currentVersionPart = currentVersionParts[i]
                                .toIntOrNull() ?: -1
                            val requiredVersionPart = requiredVersionParts[i]
                                .toIntOrNull() ?: -1


                            if (requiredVersionPart > currentVersionPart) {
                                return true
                            } else if (requiredVersionPart < currentVersionPart) {
                                return false // 不需要更新
                            }
                        }

                        // 检查是否有额外的版本号部分需要比较
                        if (requiredVersionParts.size > currentVersionParts.size) {
                            // Runs only when all shared parts are equal. Example: current "1.2"
                            // and required "1.2.1" give the extra part 1 > 0, so an update is
                            // required. A trailing "0" does not require one.
                            for (j in currentVersionParts.size until requiredVersionParts.size) {
                                if ((requiredVersionParts[j]
                                        .toIntOrNull() ?: -1) > 0
                                ) {
                                    return true
                                }
                            }
                        }

                        return false
                    }
                    val updateRequired = isUpdateRequired()
                    val viewModel = target as MainBaseViewModel
                    // pushMessage changes only when an update is needed, so observers never
                    // receive an up-to-date result.
                    if (updateRequired) {
                        viewModel.pushMessage.value = updateInfoBean
                    }
                }
                return Unit
            }

            else -> {
                val updateInfoBean = result as UpdateInfoBean
                // Blocking descendant focus on the root keeps D-pad focus out of the page behind
                // the popup while it is open.
                val activity = target as MainActivity
                (activity.binding.root as ViewGroup).descendantFocusability =
                    ViewGroup.FOCUS_BLOCK_DESCENDANTS
                val downApkPopup = DownApkPopup(
                    activity,
                    updateInfoBean.version,
                    updateInfoBean.update_desc
                )
                // The listener receives the activity, the bean and the popup itself, so it can act
                // on all three once the download is handled.
                downApkPopup.setOnDownloadListener(
                    ApkDownloadListener(
                        activity,
                        updateInfoBean,
                        downApkPopup
                    )
                )
                // View mode with outside-touch dismissal turned off keeps the popup on screen
                // until the user acts on it.
                XPopup.Builder(activity).isViewMode(true)
                    .dismissOnTouchOutside(false) // 点击外部是否可以取消
                    .asCustom(downApkPopup).show()
                return Unit
            }
        }
    }


}
