/*
 * Turns a JSON description of styled text parts into one Spannable string for display.
 */
package com.example.movietv.util

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.example.movietv.net.entity.TextContent
import com.google.gson.Gson

object AdTextSpannableUtils {
    /**
     * Builds the watermark text from text, a JSON list of TextContent: each content in its colour
     * and size (dp). Where line changes between two parts, a line break goes in when
     * allowNewLineForLineExceed, else a space.
     */
    fun parseAndBuildSpannable(text: String, allowNewLineForLineExceed: Boolean): SpannableStringBuilder {
        // A JSON null makes Gson return null, which becomes an empty list here.
        val parts: List<TextContent> = Gson().fromJson(text, TextContentListType().type) ?: emptyList()
        val builder = SpannableStringBuilder()
        parts.forEachIndexed { index, part ->
            if (index > 0 && part.line != parts[index - 1].line) {
                builder.append(if (allowNewLineForLineExceed) "\n" else " ")
            }
            // start is taken after the separator, so the separator carries no colour or size span.
            val start = builder.length
            builder.append(part.content)
            builder.setSpan(ForegroundColorSpan(Color.parseColor(part.color)), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (part.size > 0) {
                // true means the size is in dp; a size of zero or below keeps the view's own text
                // size.
                builder.setSpan(AbsoluteSizeSpan(part.size, true), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return builder
    }
}
