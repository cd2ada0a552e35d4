/*
 * Bundles a ClassifyBean list with a read-only list of hotkeywordlist strings.
 */
package com.example.movietv.net.entity

data class HeaderBean(
    val classifylist: List<ClassifyBean>,
    val hotkeywordlist: List<String>
)
