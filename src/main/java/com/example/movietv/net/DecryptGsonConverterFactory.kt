package com.example.movietv.net

import com.google.gson.Gson

/**
 * The private constructor leaves the companion create functions as the only way to get a
 * converter.
 */
class DecryptGsonConverterFactory private constructor() {

    companion object {
        /**
         * 创建工厂实例 (无参数版本)
         */
        fun create(): DecryptGsonConverter {
            return create(Gson())
        }

        /**
         * 创建工厂实例 (带 Gson 参数)
         * @param gson 自定义的 Gson 实例
         */
        fun create(gson: Gson): DecryptGsonConverter {
            return DecryptGsonConverter(gson)
        }
    }
}
