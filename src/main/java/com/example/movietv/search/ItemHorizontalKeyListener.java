/*
 * Handles key events for one horizontal list item; one listener is built per item from its
 * adapter, video and position. A key-down of any select key opens the item's video through the
 * adapter's video listener. That press is consumed even when no video listener is set. Every other
 * event, including key-ups of select keys, goes to the adapter's key listener together with the
 * item position.
 */
package com.example.movietv.search;

import android.view.KeyEvent;
import android.view.View;

import com.example.movietv.net.entity.VideoBean;
import com.example.movietv.util.Constant;
import com.example.movietv.util.KeyEventListener;
import com.example.movietv.util.VideoListener;

import kotlin.collections.ArraysKt;

public final class ItemHorizontalKeyListener implements View.OnKeyListener {
    public final ItemHorizontalAdapter adapter;
    public final VideoBean video;
    public final int position;

    public ItemHorizontalKeyListener(ItemHorizontalAdapter adapter, VideoBean video, int position) {
        this.adapter = adapter;
        this.video = video;
        this.position = position;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // keyEvent is null-checked before its action is read; a null event falls through to the
        // adapter key listener.
        if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && ArraysKt.contains(Constant.KeyCode.Companion.getSelectKeys(), keyCode)) {
            VideoListener videoListener = adapter.getMVideoListener();
            if (videoListener != null) {
                videoListener.onVideoEnter(video.getVideoid());
                return true;
            }
            return true;
        }
        KeyEventListener keyEventListener = adapter.getMKeyListener();
        if (keyEventListener != null) {
            // The adapter's key listener decides whether the key is consumed; with no listener,
            // the key is left unhandled.
            return keyEventListener.onAdapterKeyEvent(position, keyCode, keyEvent);
        }
        return false;
    }
}
