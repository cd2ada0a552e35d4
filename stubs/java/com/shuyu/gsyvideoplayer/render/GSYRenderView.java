package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYRenderView: the render view a player puts in its surface
 * container. Once laid out it hands the player a Surface (onSurfaceAvailable), then reports size
 * changes (onSurfaceSizeChanged) and its removal (onSurfaceDestroyed).
 */
public class GSYRenderView {
    private final View mShowView;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    public GSYRenderView(Context context, final GSYBaseVideoPlayer player) {
        mShowView = new View(context) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                // reported after the layout pass, as a real surface is
                post(() -> {
                    if (player.getRenderProxy() != GSYRenderView.this || !isAttachedToWindow() || w <= 0 || h <= 0) {
                        return;
                    }
                    if (mSurface == null) {
                        // This texture feeds no view, so frames sent to its Surface never show on
                        // screen, unlike the library, which renders through a TextureView or
                        // SurfaceView.
                        mSurfaceTexture = new SurfaceTexture(false);
                        mSurface = new Surface(mSurfaceTexture);
                        player.onSurfaceAvailable(mSurface);
                    } else {
                        player.onSurfaceSizeChanged(mSurface, w, h);
                    }
                });
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                if (mSurface != null) {
                    player.onSurfaceDestroyed(mSurface);
                    mSurface.release();
                    mSurfaceTexture.release();
                    mSurface = null;
                    mSurfaceTexture = null;
                }
            }
        };
    }

    public View getShowView() {
        return mShowView;
    }

    public int getWidth() {
        return mShowView.getWidth();
    }

    public int getHeight() {
        return mShowView.getHeight();
    }
}
