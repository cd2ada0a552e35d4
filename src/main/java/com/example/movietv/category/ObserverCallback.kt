/*
 * Performs one of five actions on target, chosen by type, and returns the result: three branches
 * give Unit, type 3 gives text and the last gives an exception or null. Types 0 and 1 refresh the
 * category and hot fragments and restore focus after a 50 ms delay. Type 2 puts a row built from
 * the hot video list in front of the home data before publishing it.
 */
package com.example.movietv.category

import com.example.movietv.hot.HomeHotFragment
import com.example.movietv.hot.HomeHotViewModel
import com.example.movietv.net.entity.HomeBodyBean
import com.example.movietv.net.entity.SubjectList
import focus.FocusRestoreRunnable
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

/**
 * Callback whose work on [target] is chosen by [type].
 */
class ObserverCallback(private val target: Any,private val type:Int) : (Any?)->Any? {
    /**
     * value must match the type the chosen branch expects, otherwise a ClassCastException is thrown.
     */
    operator override fun invoke(value: Any?): Any? {
        return target.run {
            when (type) {
                0 -> {
                    // Mirrors the observer in CategoryFragment.initListeners, but a null value
                    // fails the non-null cast here, where that observer accepts null.
                    val fragment = this as CategoryFragment
                    val list = value as List<SubjectList>
                    fragment.adapter.submitList(list)
                    if (list.isNotEmpty()){
                        fragment.binding.root.postDelayed(FocusRestoreRunnable(fragment,1),50)
                    }
                    Unit
                }
                1 -> {
                    val fragment = this as HomeHotFragment
                    fragment.binding.rvHot.postDelayed(FocusRestoreRunnable(fragment,3),50)
                    Unit
                }

                2 ->{
                    val model = this as HomeHotViewModel
                    // bean may be null; both of its lists then default to empty, so hotData holds
                    // only the added row.
                    val bean = value as HomeBodyBean?
                    model.postLoadAction()
                    val hotVideos = bean?.hotvodlist ?: arrayListOf()
                    val hotRow = SubjectList(
                        "",
                        "热播排行",
                        1,
                        -1,
                        "",
                        hotVideos.toMutableList(),
                        true,
                        false
                    )
                    val subjectList = bean?.subjectlist ?: arrayListOf()
                    // The insert goes into the bean's own subjectlist, so the hot row is always
                    // first and the bean sees the change as well.
                    subjectList.add(0, hotRow)
                    model.hotData.value = subjectList
                    Unit
                }

                // Returns the projection's toString once target has passed the cast to
                // TypeReference.
                3 -> {
                    (this as TypeReference).let { (value as KTypeProjection).toString() }
                }

                else -> {
                    // Keeps the recreated exception only if it carries the original message
                    val function = this as (Throwable) -> Throwable
                    val original = value as Throwable
                    try {
                        val exception = function(original)
                        // Example: an original message of "x" with a recreated message of "x"
                        // keeps the new exception, and so does a recreated message equal to
                        // original.toString(), such as "java.io.IOException: x"; any other message
                        // yields null, as does a throw from function.
                        if (original.message == exception.message || exception.message == original.toString()) exception else null
                    } catch (unexpected: Throwable) {
                        null
                    }
                }
            }
        }
    }
}
