/*
 * Base fragment that stores its host activity in mActivity during onCreate and hands view creation
 * to createView. Both hooks are final, so subclasses supply only createView. mActivity can be used
 * from onCreate on, and requireActivity throws if the fragment is not attached.
 */
package com.example.movietv.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class AbsFragment : Fragment() {

    lateinit var mActivity: FragmentActivity

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?): View

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = requireActivity()
    }

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  = createView(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
