package com.example.movietv.net.entity

/** 应用配置：客服/官网地址、广告与图片域名、开屏广告 */
data class AppConfigBean(
    val customer_service_url: String,
    val official_url: String,
    val ad_domain: List<String>,
    val photo_domain: List<String>,
    val start_ad_show_time: Int,
    val start_ad: AdInfoBean
)
