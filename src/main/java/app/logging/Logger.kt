package app.logging

import android.text.TextUtils
import app.util.MessageFormatter
import org.json.JSONArray
import org.json.JSONObject

/**
 * 日志工具：拦截器链与 json 格式化输出
 */
@Suppress("unused")
object Logger {

    val LINE_SEPARATOR: String? = System.getProperty("line.separator")

    // 公共拦截器链
    val interceptorChain = InterceptorChain(0, false)

    // 添加拦截器（追加到链尾）
    fun addInterceptor(interceptor: Interceptor) {
        val head = interceptorChain.head
        if (head == null) {
            interceptorChain.head = interceptor
            return
        }
        var tail: Interceptor = head
        while (tail.next != null) {
            tail = tail.next as Interceptor
        }
        tail.next = interceptor
    }

    /**
     * 按 tag 输出日志
     */
    fun logTagged(tag: String, message: String, vararg args: Any?) {
        logInternal(tag, message, args)
    }

    /** logTagged without arguments. */
    fun d(tag: String, message: String) = logTagged(tag, message)

    /**
     * 以 / 为 tag 输出日志
     */
    fun log(message: String) {
        logInternal("/", message, emptyArray())
    }

    /**
     * 实际输出日志：message (formatted with args, if any) goes down the chain from its head, in order.
     */
    fun logInternal(tag: String, message: String, args: Array<out Any?> = emptyArray()) {
        val text = if (args.isEmpty()) message else message.format(*args)
        var interceptor = interceptorChain.head
        while (interceptor != null) {
            interceptor.log(tag, text)
            interceptor = interceptor.next
        }
    }

    /**
     * 格式化 json 后输出
     */
    fun printJson(json: String) {
        if (TextUtils.isEmpty(json)) {
            log("json 数据为空！")
            return
        }
        try {
            // Input containing neither { nor [ is logged as an empty string.
            var jsonStr = ""
            // Text containing { is parsed as an object unless it starts with [, as an array of
            // objects does.
            if (json.contains("{") && !json.trimStart().startsWith("[")) {
                val obj = JSONObject(json)
                // Pretty-prints with four spaces of indent.
                jsonStr = obj.toString(4)

            } else if (json.contains("[")) {
                val obj = JSONArray(json)
                jsonStr = obj.toString(4)
            }
            log(jsonStr)
        } catch (e: Exception) {
            // On parse failure, logs the cause's message if there is one, then the raw input on
            // the next line.
            log(MessageFormatter.builderOf((e.cause ?: e).message).append(LINE_SEPARATOR).append(json).toString())
        }
    }
}
