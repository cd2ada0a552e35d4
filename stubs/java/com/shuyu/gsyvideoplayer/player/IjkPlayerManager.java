package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's IJK kernel (IjkPlayerManager): a plain holder of the kernel's log
 * level; the playing itself is done by the stand-in device in GSYVideoManager.
 */
public class IjkPlayerManager {
    private static int sLogLevel;

    public static void setLogLevel(int logLevel) {
        // Only stored in this stub; in the library the level is applied to IJK's native logging.
        sLogLevel = logLevel;
    }
}
