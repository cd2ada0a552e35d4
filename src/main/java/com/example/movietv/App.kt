/*
 * Sets up process-wide services when the application starts. It exposes itself through instance,
 * initializes MMKV storage and toasts, and installs file and console log interceptors. It reads
 * the UMENG_CHANNEL manifest meta-data as the channel, which falls back to "guanfang" when the
 * value is absent or the package lookup fails. That channel goes into UserSession and into both
 * Umeng calls, and the GSY player is then switched to the Ijk manager.
 */
package com.example.movietv

import android.app.Application
import android.content.pm.PackageManager
import com.example.movietv.my.UserSession
import com.hjq.toast.Toaster
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import app.logging.Logger
import logtree.ConsoleLogTree
import logtree.FileLogTree

class App : Application() {
    companion object {
        lateinit var instance: App
            private set

        fun exitApp() {
        }
    }
    override fun onCreate() {
        super.onCreate()
        instance = this
        // MMKV must be initialized before any MMKV storage is opened, so this runs ahead of the
        // rest of the setup.
        MMKV.initialize(this)
        Toaster.init(this)

        // 安装全局文件日志拦截器与控制台日志拦截器
        Logger.addInterceptor(FileLogTree())
        Logger.addInterceptor(ConsoleLogTree())

        var platform:String="guanfang"
        try {
            val packageManager = this.packageManager
            val applicationInfo =
                packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
            val value: String? = applicationInfo.metaData?.getString("UMENG_CHANNEL")
            if (value != null) {
                platform=value
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        UserSession.channel =platform
        UMConfigure.setLogEnabled(false)
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", platform)
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", platform, 2, "")


        IjkPlayerManager.setLogLevel(8)
        GSYVideoType.setRenderType(0)
        PlayerFactory.setPlayManager(IjkPlayerManager::class.java)
    }
}
