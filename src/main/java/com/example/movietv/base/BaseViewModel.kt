/*
 * Base view model holding the live data that pages observe; postLoadAction can be called from any
 * thread.
 */
package com.example.movietv.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    val loadActions = SafeMutableLiveData<LoadAction>()

    val pageState = SafeMutableLiveData<Any>()

    val dataState = SafeMutableLiveData<Any>()

    fun postLoadAction(){
        loadActions.postValue(LoadAction())
    }

}
