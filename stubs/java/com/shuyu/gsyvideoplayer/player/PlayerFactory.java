package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's PlayerFactory: holds the chosen player kernel. The stand-in has one
 * kernel only (the stand-in device in GSYVideoManager), so the choice is only kept.
 */
public class PlayerFactory {
    private static Class<? extends IjkPlayerManager> sPlayManager = IjkPlayerManager.class;

    public static void setPlayManager(Class<? extends IjkPlayerManager> playManager) {
        // Only stored in this stub and never read; in the library the chosen class is what builds
        // the player kernel.
        sPlayManager = playManager;
    }
}
