package com.example.movietv.main

import androidx.lifecycle.viewModelScope
import com.example.movietv.base.BaseViewModel
import com.example.movietv.base.SafeMutableLiveData
import com.example.movietv.net.entity.ClassifyBean
import com.example.movietv.net.entity.PushVideoBean
import com.example.movietv.util.http
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MainBaseViewModel : BaseViewModel() {
    val broadcastCode = SafeMutableLiveData<String>()
    val lianboLink = SafeMutableLiveData<String>()
    /**
     * Starts at 8, the same value onPollData sets; onPollEnd sets it to 0.
     */
    val pollState = SafeMutableLiveData<Int>(8)
    val channelList = ArrayList<ClassifyBean>()
    val pushMessage = SafeMutableLiveData<Any>()

    /**
     * Polling gets viewModelScope, so it is tied to this model's lifetime.
     */
    val pollingManager = PushVideoRequestManager(viewModelScope)
    /**
     * A StateFlow needs a starting value, so it begins with an empty bean.
     */
    val pushVideoFlow = MutableStateFlow<PushVideoBean>(PushVideoBean("",false,"",null))

    /** Reports the stay time every 5 minutes while this model lives. */
    fun startTimer() {
        viewModelScope.launch { com.example.movietv.main.startTimer() }
    }

    /** Reports the channel after 2 s. */
    fun delayReportChannel() {
        viewModelScope.launch { com.example.movietv.main.delayReportChannel() }
    }

    /** Asks for the newest version; a newer one is posted to pushMessage. */
    fun checkAppUpdate() {
        http({ com.example.movietv.main.checkAppUpdate() }, MainCallbackHandler(this, 2))
    }
}
