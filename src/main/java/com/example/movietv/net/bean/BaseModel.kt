/*
 * Wraps a response payload of any type with a numeric code and message.
 */
package com.example.movietv.net.bean

data class BaseModel<T>(val data: T, val code: Int, val msg: String)
