/*
 * cancel, done, error and start are no-ops here; any OnDownloadListener member not overridden here
 * stays abstract for subclasses.
 */
package com.azhon.appupdate.listener

import java.io.File

/**
 * Empty defaults let subclasses override only the callbacks they need.
 */
abstract class OnDownloadListenerAdapter : OnDownloadListener {
    override fun cancel() {
    }

    override fun done(apk: File) {
    }

    override fun error(e: Throwable) {
    }

    override fun start() {
    }
}
