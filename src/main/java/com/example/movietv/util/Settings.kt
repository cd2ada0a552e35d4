/*
 * Reads one configuration value by key.
 */
package com.example.movietv.util

import java.util.Properties

/**
 * One value of the settings file movietv.properties shipped with the main code; a JVM system
 * property of the same key, read on each call, overrides it. A missing key gives "".
 */
fun setting(key: String): String = System.getProperty(key)
    ?: Properties().apply {
        // Without a system property, the file is reopened and parsed on every call; if the
        // resource is absent, the Properties stays empty.
        StringTable::class.java.getResourceAsStream("/movietv.properties")?.use { load(it) }
    }.getProperty(key, "")
