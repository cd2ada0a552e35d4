/*
 * Groups a mutable list of SubjectList entries with a list of VideoBean entries.
 */
package com.example.movietv.net.entity

import java.util.ArrayList

data class HomeBodyBean(
    val subjectlist:ArrayList<SubjectList>,
    val hotvodlist:List<VideoBean>,
)
