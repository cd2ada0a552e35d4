/*
 * Pushes list data into whichever quick adapter a RecyclerView holds, replacing its contents,
 * appending to them, or both in that order.
 */
package com.example.movietv.base

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter

object RecyclerViewBinding {

    @JvmStatic
    fun bindData(recyclerView: RecyclerView, data: List<Any>?, list: ArrayList<Any>?) {
        when (val adapter = recyclerView.adapter) {
            is BaseQuickAdapter<*, *> -> {
                with(adapter) {
                    // submitList runs before addAll, so passing both yields the contents of data
                    // followed by those of list.
                    data?.let { this.submitList(it as List<Nothing>?) }
                    list?.let { this.addAll(it as ArrayList<Nothing>) }
                }
            }
            is BaseMultiItemAdapter<*> -> {
                with(adapter) {
                    data?.let { this.submitList(it as List<Nothing>?) }
                    list?.let { this.addAll(it as ArrayList<Nothing>) }
                }
            }
        }
    }

}
