// Stand-in for Toaster's com.hjq.toast.Toaster: shows real android.widget.Toast messages.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Application-wide toasts; a new toast replaces the one still showing. */
public final class Toaster {
    private static Application application;
    private static Toast current;

    private Toaster() {
    }

    /** Must be called once, in Application.onCreate, before any show(). */
    public static void init(Application app) {
        application = app;
    }

    /** Shows the text as a short Toast; callable from any thread. */
    public static void show(CharSequence text) {
        if (application == null) throw new IllegalStateException("Toaster.init(Application) was not called");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        if (current != null) current.cancel();
        current = Toast.makeText(application, text, Toast.LENGTH_SHORT);
        current.show();
    }
}
