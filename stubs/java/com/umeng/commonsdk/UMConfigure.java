/*
 * Stand-in for UMeng's analytics SDK (com.umeng.umsdk:common). The real library is served, but its
 * classes fail bytecode verification on the JVM that Robolectric runs, and an analytics service is
 * not rebuilt here: this plain stand-in takes the calls the app makes at start-up and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private static boolean logEnabled;
    private static String appKey;
    private static String channel;
    private static boolean initialized;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    /**
     * deviceType and pushSecret are ignored here and no analytics or push set-up starts, unlike
     * the real UMConfigure.init.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        preInit(context, key, channelName);
        initialized = true;
    }
}
