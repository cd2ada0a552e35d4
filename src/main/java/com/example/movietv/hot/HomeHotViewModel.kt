/*
 * Holds hotData, the untyped live data that HomeHotFragment observes.
 */
package com.example.movietv.hot

import com.example.movietv.base.BaseViewModel
import com.example.movietv.base.SafeMutableLiveData

class HomeHotViewModel : BaseViewModel() {
    @JvmField val hotData = SafeMutableLiveData<Any>()
}
