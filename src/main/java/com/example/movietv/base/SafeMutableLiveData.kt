/*
 * MutableLiveData whose observe first removes the given observer. Registering the same observer
 * again, even with a new owner, leaves a single registration tied to the latest owner.
 */
package com.example.movietv.base

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

open class SafeMutableLiveData<T> : MutableLiveData<T> {

    constructor() : super()
    constructor(value: T) : super(value)

    /**
     * 观察前先移除同一个观察者，避免重复注册
     */
    @MainThread
    final override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        removeObserver(observer)
        super.observe(owner, observer)
    }

}
