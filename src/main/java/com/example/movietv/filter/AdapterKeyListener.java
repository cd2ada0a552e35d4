/*
 * Handles remote-control key events for one list item in any of five adapters, chosen by type.
 * Each branch casts the shared adapter and item to that adapter's types and reacts to a select key
 * on ACTION_DOWN. It then hands the event, with the holder's position, to the adapter's key
 * listener, whose answer decides whether the event is consumed. All fields are final, so the item
 * reported is always the one given at construction.
 */
package com.example.movietv.filter;

import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.example.movietv.hot.ItemLinerVideoAdapter;
import com.example.movietv.my.VideoCollectAdapter;
import com.example.movietv.my.VideoHistoryAdapter;
import com.example.movietv.net.entity.TagBean;
import com.example.movietv.net.entity.VideoBean;
import com.example.movietv.net.entity.VideoPlaybackInfo;
import com.example.movietv.util.Constant;
import com.example.movietv.util.KeyEventListener;
import com.example.movietv.util.OnFilterTagSelectedListener;
import com.example.movietv.util.VideoListener;

import kotlin.collections.ArraysKt;

public final class AdapterKeyListener implements View.OnKeyListener {
    // 0: FilterResultAdapter, 1: FilterTagAdapter, 2: ItemLinerVideoAdapter,
    // 3: VideoCollectAdapter, anything else: VideoHistoryAdapter
    public final int type;
    /**
     * Adapter, item and holder are stored as general types and cast in onKey; if they do not match
     * type, the cast fails there with ClassCastException.
     */
    public final BaseQuickAdapter adapter;
    public final Object item;
    public final QuickViewHolder holder;

    /**
     * General constructor; type must agree with the real classes of adapter and item, as listed
     * above.
     */
    public AdapterKeyListener(BaseQuickAdapter adapter, Object item, QuickViewHolder holder, int type) {
        this.type = type;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (type) {
            case 0: {
                // Only ACTION_DOWN counts, so a select key opens the video once per press and not
                // again on release.
                FilterResultAdapter resultAdapter = (FilterResultAdapter) adapter;
                if (event.getAction() == KeyEvent.ACTION_DOWN && ArraysKt.contains(Constant.KeyCode.Companion.getSelectKeys(), keyCode)) {
                    VideoListener videoListener = resultAdapter.getMVideoListener();
                    if (videoListener != null) {
                        videoListener.onVideoEnter(((VideoBean) item).getVideoid());
                    }
                }
                // Runs for every event, including a select press already handled above, so the key
                // listener also sees select keys; getBindingAdapterPosition can be
                // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
                KeyEventListener keyEventListener = resultAdapter.getMKeyListener();
                return keyEventListener != null
                        && keyEventListener.onAdapterKeyEvent(holder.getBindingAdapterPosition(), keyCode, event);
            }
            case 1: {
                FilterTagAdapter tagAdapter = (FilterTagAdapter) adapter;
                // Unlike the other branches, a select press here is consumed outright and never
                // reaches the key listener; every other event, including the release of a select
                // key, goes to the listener.
                if (event.getAction() == KeyEvent.ACTION_DOWN && ArraysKt.contains(Constant.KeyCode.Companion.getSelectKeys(), keyCode)) {
                    // Records the pressed row's position, then redraws every row so each can
                    // reflect the new selected position.
                    tagAdapter.setSelectedPosition(holder.getBindingAdapterPosition());
                    tagAdapter.notifyDataSetChanged();
                    OnFilterTagSelectedListener tagSelectedListener = tagAdapter.filterTagSelectedListener;
                    if (tagSelectedListener != null) {
                        tagSelectedListener.onFilterTagSelected((TagBean) item);
                    }
                } else {
                    KeyEventListener keyEventListener = tagAdapter.keyListener;
                    if (keyEventListener == null
                            || !keyEventListener.onAdapterKeyEvent(holder.getBindingAdapterPosition(), keyCode, event)) {
                        return false;
                    }
                }
                // Reached after a select press, or when the listener consumed the event.
                return true;
            }
            case 2: {
                ItemLinerVideoAdapter linerAdapter = (ItemLinerVideoAdapter) adapter;
                if (event.getAction() == KeyEvent.ACTION_DOWN && ArraysKt.contains(Constant.KeyCode.Companion.getSelectKeys(), keyCode)) {
                    VideoListener videoListener = linerAdapter.getMVideoListener();
                    if (videoListener != null) {
                        videoListener.onVideoEnter(((VideoBean) item).getVideoid());
                    }
                }
                KeyEventListener keyEventListener = linerAdapter.getMKeyListener();
                return keyEventListener != null
                        && keyEventListener.onAdapterKeyEvent(holder.getBindingAdapterPosition(), keyCode, event);
            }
            case 3: {
                VideoCollectAdapter collectAdapter = (VideoCollectAdapter) adapter;
                // Same flow as case 0, with both listeners read as fields of VideoCollectAdapter
                // instead of through getters.
                if (event.getAction() == KeyEvent.ACTION_DOWN && ArraysKt.contains(Constant.KeyCode.Companion.getSelectKeys(), keyCode)) {
                    VideoListener videoListener = collectAdapter.videoListener;
                    if (videoListener != null) {
                        videoListener.onVideoEnter(((VideoBean) item).getVideoid());
                    }
                }
                KeyEventListener keyEventListener = collectAdapter.keyEventListener;
                return keyEventListener != null
                        && keyEventListener.onAdapterKeyEvent(holder.getBindingAdapterPosition(), keyCode, event);
            }
            // Any type other than 0 to 3 lands here; the item must be a VideoPlaybackInfo, whose
            // id comes from getVideoId.
            default: {
                VideoHistoryAdapter historyAdapter = (VideoHistoryAdapter) adapter;
                if (event.getAction() == KeyEvent.ACTION_DOWN && ArraysKt.contains(Constant.KeyCode.Companion.getSelectKeys(), keyCode)) {
                    VideoListener videoListener = historyAdapter.getMVideoListener();
                    if (videoListener != null) {
                        videoListener.onVideoEnter(((VideoPlaybackInfo) item).getVideoId());
                    }
                }
                KeyEventListener keyEventListener = historyAdapter.getMKeyListener();
                return keyEventListener != null
                        && keyEventListener.onAdapterKeyEvent(holder.getBindingAdapterPosition(), keyCode, event);
            }
        }
    }

    /**
     * Shortcut constructor for tag items; it fixes type to 1, so onKey always takes the
     * FilterTagAdapter branch.
     */
    public AdapterKeyListener(FilterTagAdapter adapter, QuickViewHolder holder, TagBean item) {
        this.type = 1;
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }
}
