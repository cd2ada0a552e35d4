package com.example.movietv.play

import com.example.movietv.net.entity.BarrageItem

/**
 * 弹幕时间比较器类，用于比较两个 BarrageItem 的时间。
 *
 * 该比较器根据弹幕的时间（time）字段进行升序排序。
 */
class BarrageItemTimeComparator : java.util.Comparator<BarrageItem> {
    /**
     * 比较两个 BarrageItem 对象的时间。
     *
     * @param first 第一个弹幕项。
     * @param second 第二个弹幕项。
     * @return 如果 first.time 小于 second.time，返回负数；若相等返回零；若大于返回正数。
     */
    override fun compare(first: BarrageItem, second: BarrageItem): Int {
          // Sorts ascending by time; equal times give zero, so a stable sort keeps their input
          // order.
          return compareValues(first.time, second.time)
    }
}
