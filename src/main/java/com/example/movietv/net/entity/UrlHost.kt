/*
 * Wraps a list of URL strings, without data-class equality or copy.
 */
package com.example.movietv.net.entity

class UrlHost(val url: List<String>)
