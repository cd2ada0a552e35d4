/*
 * Holds two strings, captchaId and captcha, together as one immutable value.
 */
package com.example.movietv.net.entity

data class CaptchaBean(
    val captchaId: String,
    val captcha: String
)
