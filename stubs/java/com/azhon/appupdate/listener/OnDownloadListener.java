// Stand-in for AppUpdate's com.azhon.appupdate.listener.OnDownloadListener (download callbacks,
// all on the main thread). Its adapter with empty defaults is the project's OnDownloadListenerAdapter.
package com.azhon.appupdate.listener;

import java.io.File;

/** Progress of one DownloadManager download. */
public interface OnDownloadListener {
    void start();

    /** max is the size in bytes (-1 when the server does not say), progress the bytes so far. */
    void downloading(int max, int progress);

    void done(File apk);

    void cancel();

    void error(Throwable e);
}
