package com.example.movietv.main

import androidx.lifecycle.viewModelScope
import com.example.movietv.base.BaseViewModel
import com.example.movietv.base.SafeMutableLiveData
import com.example.movietv.net.entity.PushVideoBean
import kotlinx.coroutines.flow.MutableStateFlow

class MainBaseViewModel : BaseViewModel() {
    val broadcastCode = SafeMutableLiveData<String>()
    val lianboLink = SafeMutableLiveData<String>()
    /**
     * Starts at 8, the same value onPollData sets; onPollEnd sets it to 0.
     */
    val pollState = SafeMutableLiveData<Int>(8)
    val channelList = ArrayList<Any>()
    val pushMessage = SafeMutableLiveData<Any>()

    /**
     * Polling gets viewModelScope, so it is tied to this model's lifetime.
     */
    val pollingManager = PushVideoRequestManager(viewModelScope)
    /**
     * A StateFlow needs a starting value, so it begins with an empty bean.
     */
    val pushVideoFlow = MutableStateFlow<PushVideoBean>(PushVideoBean("",false,"",null))
}
