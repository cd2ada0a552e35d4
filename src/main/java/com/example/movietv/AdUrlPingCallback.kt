/*
 * Turns ad-host ping results into the ad host used by the splash screen, and the constructor fixes
 * which branch runs. A single fast result is stored as the host and persisted with a cache time,
 * and then the start ad is shown. The full result list either falls back to a configured or listed
 * host, or records the unreachable URLs.
 */
package com.example.movietv

import app.logging.Logger
import com.example.movietv.my.UserSession
import com.example.movietv.my.UserSession2
import com.example.movietv.net.entity.AppConfigBean
import com.example.movietv.net.entity.PingResult

internal class AdUrlPingCallback private constructor(val kind: Int, val config: AppConfigBean, val viewModel: SplashViewModel) : (Any?) -> Unit {

 /**
  * Argument order picks the branch: (viewModel, config) gives kind 0, and (config, viewModel)
  * gives kind 1.
  */
 constructor(viewModel:SplashViewModel, config: AppConfigBean):this(0,config,viewModel)

    constructor(config: AppConfigBean, viewModel:SplashViewModel):this(1,config,viewModel)

 override fun invoke(value: Any?) {
    when (kind) {
        0->{
            value as PingResult
            Logger.logInternal("avg", "---onFastSuccess----advurl: ${value.url}")
            UserSession.adHost = value.url
            UserSession2.storage.encode("ad_url", value.url)
            UserSession2.cacheTimestamp = System.currentTimeMillis()
            viewModel.showStartAd(config)
        }
        else->{
            value as  List<PingResult>
            Logger.logInternal("avg", "----onAllComplete adUrl: $value")
            // An empty list counts as all unreachable, since 0 equals 0, so ad_domain then needs
            // at least one entry.
            value.filter { false == it.isReachable }.let {
                if (it.size == value.size) {
                    UserSession.adHost = config.ad_domain[0]
                    viewModel.showStartAd(config)
                } else {
                    if (UserSession.adHost.isEmpty()) {
                        UserSession.adHost = value.get(0).url
                        viewModel.showStartAd(config)
                    }
                    UserSession.unreachableUrls.addAll(it.map { it.url })
                }
            }
        }
    }
 }
}
