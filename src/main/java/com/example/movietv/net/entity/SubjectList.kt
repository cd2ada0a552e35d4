/*
 * Holds one subject and its videos; isHot and isAdv are mutable, defaulting false.
 */
package com.example.movietv.net.entity

data class SubjectList(
    val background: String,
    val name: String,
    val style: Int,
    val subjectid: Int,
    val description: String,
    val video_list: MutableList<VideoBean>,
    var isHot: Boolean = false,
    var isAdv: Boolean = false
)
