/*
 * Wraps one numbered action as a Kotlin Function0 that returns Boolean, so a player or activity
 * can hand it out as a callback. The constructor stores a key-event callback target and an action
 * index. invoke casts the target to TvVideoPlayer for indices 0 to 14 and to VideoPlayActivity for
 * any other index. The index and the target's type must therefore match, or invoke throws
 * ClassCastException.
 */
package com.example.movietv.play;

import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.ViewModelKt;

import com.example.movietv.my.UserSession2;
import com.example.movietv.util.UtilExtKt;
import com.hjq.toast.Toaster;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import kotlin.jvm.functions.Function0;

public final class PlayerActionFunction implements Function0<Boolean> {
    /**
     * Index 0 to 14 picks a TvVideoPlayer action; any other value picks the collect action on a
     * VideoPlayActivity.
     */
    public final int action;
    public final KeyEvent.Callback target;

    public PlayerActionFunction(KeyEvent.Callback callback, int action) {
        this.action = action;
        target = callback;
    }

    @Override
    public final Boolean invoke() {
        // The action index selects which player or activity action runs
        switch (action) {
            // Indices 0 and 14 pass the fixed type strings "sd" and "hd" to applyType.
            case 0:
                ((TvVideoPlayer) target).applyType("sd");
                return Boolean.TRUE;
            case 1:
                {
                    TvVideoPlayer.OnVideoPlayerClickListener listener = ((TvVideoPlayer) target).getClickListener();
                    // When no click listener is set, nothing happens, but the action is still
                    // reported as handled.
                    if (listener != null) {
                        listener.nextPlay();
                    }
                    return Boolean.TRUE;
                }
            // Indices 2 to 7 simulate a select press on one control view, so they run whatever key
            // action that view carries.
            case 2:
                press(((TvVideoPlayer) target).tv_speed);
                return Boolean.TRUE;
            case 3:
                press(((TvVideoPlayer) target).tv_switch_type);
                return Boolean.TRUE;
            case 4:
                press(((TvVideoPlayer) target).tv_rewind);
                return Boolean.TRUE;
            case 5:
                press(((TvVideoPlayer) target).tv_barrage);
                return Boolean.TRUE;
            case 6:
                press(((TvVideoPlayer) target).tv_fast);
                return Boolean.TRUE;
            case 7:
                press(((TvVideoPlayer) target).tv_replay);
                return Boolean.TRUE;
            // Indices 8 to 12 map to fixed speeds from 1.0 to 3.0 in steps of 0.5; for example,
            // index 10 gives 2.0.
            case 8:
                ((TvVideoPlayer) target).applySpeed(1.0f);
                return Boolean.TRUE;
            case 9:
                ((TvVideoPlayer) target).applySpeed(1.5f);
                return Boolean.TRUE;
            case 10:
                ((TvVideoPlayer) target).applySpeed(2.0f);
                return Boolean.TRUE;
            case 11:
                ((TvVideoPlayer) target).applySpeed(2.5f);
                return Boolean.TRUE;
            case 12:
                ((TvVideoPlayer) target).applySpeed(3.0f);
                return Boolean.TRUE;
            case 13:
                // This is the only branch whose result is not always TRUE: it returns whatever
                // backFromWindowFull reports for the player's context.
                return GSYVideoManager.backFromWindowFull(((TvVideoPlayer) target).getContext());
            case 14:
                ((TvVideoPlayer) target).applyType("hd");
                return Boolean.TRUE;
            default:
                // Without a logged-in session, a toast is shown and no request is sent.
                if (!UserSession2.INSTANCE.isLoggedIn()) {
                    Toaster.show("\u8bf7\u5148\u767b\u5f55");
                } else {
                    VideoPlayViewModel model = ((VideoPlayActivity) target).getViewModel();
                    // collectVideo runs in the view model's scope, and its outcome goes to a
                    // VideoPlayEventHandler built with mode 1.
                    UtilExtKt.http(ViewModelKt.getViewModelScope(model),
                            continuation -> model.collectVideo(continuation), new VideoPlayEventHandler(model, 1));
                }
                return Boolean.TRUE;
        }
    }

    /**
     * Runs the key action TvVideoPlayer registered on view (setKeyAction), as a select key press.
     */
    private static Boolean press(View view) {
        // Only an ACTION_DOWN event is dispatched; no matching ACTION_UP follows.
        return view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    }
}
