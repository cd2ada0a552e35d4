/*
 * Bundles a read-only SubjectList list with a read-only AdInfoBean list.
 */
package com.example.movietv.net.entity

data class ClassifyListBean(
    val subjectlist: List<SubjectList>,
    val focusadlist: List<AdInfoBean>
)
