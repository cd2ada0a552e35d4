package com.example.movietv.net.entity

/**
 * Equality compares content, colour, size and line count together.
 */
data class TextContent(
    val content: String, //正文内容
    val color: String, //正文文字颜色
    val size: Int, //字体大小
    val line: Int //行数
)
