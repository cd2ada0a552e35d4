/*
 * One function object holds many small callbacks, and kind chooses both the action and the result.
 * Kind 0 saves a fast-responding image host to UserSession and to storage with a cache time. Other
 * kinds log, show failure toasts, return casts or names, or return Unit from empty blocks.
 */
package com.example.movietv

import app.logging.Logger
import com.example.movietv.my.UserSession
import com.example.movietv.my.UserSession2
import com.example.movietv.net.entity.PersonInfoBean
import com.example.movietv.net.entity.PingResult
import com.hjq.toast.Toaster
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

internal class MultiCallback(val kind:Int):(Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when(kind){
            0->{
                value as PingResult
                Logger.logInternal("avg", "----onFastSuccess---photoImageUrl: ${value.url}")
                UserSession.imageHost = value.url
                UserSession2.storage.encode("image_url", value.url)
                UserSession2.cacheTimestamp = System.currentTimeMillis()

            }
            1->{
                value as String
                Logger.logInternal("SplashViewModel", "loadConfig: $value")
            }
            2->{}
            3->{}
            4->{
                // Returns two uppercase hex digits: 10 gives "0A", and -1 gives "FF" because the
                // formatter treats a negative Byte as unsigned.
                value as Byte
                "%02X".format(value)
            }
            5->{value as String}
            6->(value as PersonInfoBean).name
            7->(value as PersonInfoBean).name
            8->{}
            9->{
                Toaster.show("加载更多失败")
            }
            10->{}
            11->{
                Toaster.show("获取热搜数据失败")
            }
            12->{}
            13->{}
            14->{}
            // Returns null rather than throwing when the element is not a dispatcher, but a value
            // that is not an Element still throws.
            15->(value as CoroutineContext.Element) as? CoroutineDispatcher
            16->(value as CoroutineContext.Element) as? ExecutorCoroutineDispatcher
            else->500L
        }
    }

}
