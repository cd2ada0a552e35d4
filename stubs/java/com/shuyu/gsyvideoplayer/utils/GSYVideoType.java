package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoType: a plain holder of the render type (0 = TextureView).
 */
public class GSYVideoType {
    private static int sRenderType;

    public static void setRenderType(int renderType) {
        // Only stored in this stub; the library uses the render type to choose which render view
        // it creates.
        sRenderType = renderType;
    }
}
