// Stand-in for AppUpdate's com.azhon.appupdate.manager.DownloadManager: downloads the APK
// over HTTP on a background thread into the app's external cache dir (else its cache dir) and
// reports to the listener on the main thread.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Built with {@link Builder}; {@link #download()} starts the download. */
public class DownloadManager {
    private final Context context;
    private final String apkUrl;
    private final String apkName;
    private final OnDownloadListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private DownloadManager(Builder builder) {
        context = builder.activity.getApplicationContext();
        apkUrl = builder.apkUrl;
        apkName = builder.apkName;
        listener = builder.onDownloadListener;
    }

    /** Starts the download; listener gets start, downloading(max, progress), then done(file) or error(e). */
    public void download() {
        // Nothing in this stub ever calls listener.cancel(), since it offers no way to stop a
        // download once started, unlike the library's DownloadManager, whose cancel() method ends
        // in that callback.
        post(() -> listener.start());
        Thread thread = new Thread(this::run, "appupdate-download");
        thread.setDaemon(true);
        thread.start();
    }

    private void run() {
        HttpURLConnection connection = null;
        try {
            File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            File apk = new File(dir, apkName);
            connection = (HttpURLConnection) new URL(apkUrl).openConnection();
            connection.setConnectTimeout(30_000);
            connection.setReadTimeout(30_000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " for " + apkUrl);
            int max = connection.getContentLength();
            int progress = 0;
            int lastReported = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[16 * 1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    progress += n;
                    // Reported once per percent (or per 64 KiB when the size is unknown).
                    int step = max > 0 ? (int) (progress * 100L / max) : progress / (64 * 1024);
                    if (step != lastReported) {
                        lastReported = step;
                        int p = progress;
                        post(() -> listener.downloading(max, p));
                    }
                }
            }
            post(() -> listener.done(apk));
        } catch (Throwable e) {
            post(() -> listener.error(e));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void post(Runnable callback) {
        if (listener != null) main.post(callback);
    }

    /** The download's settings. */
    public static class Builder {
        private final Activity activity;
        private String apkUrl = "";
        private String apkName = "update.apk";
        private int smallIcon = -1;
        private OnDownloadListener onDownloadListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        /** The file name in the download folder. */
        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        /** The notification icon; kept, as the stand-in posts no notification. */
        public Builder smallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder onDownloadListener(OnDownloadListener listener) {
            this.onDownloadListener = listener;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
