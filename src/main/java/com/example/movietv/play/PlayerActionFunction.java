package com.example.movietv.play;

import android.view.KeyEvent;

import androidx.lifecycle.ViewModelKt;

import com.example.movietv.my.UserSession;
import com.example.movietv.util.UtilExtKt;
import com.hjq.toast.Toaster;

import kotlin.jvm.functions.Function0;

/**
 * Runs one of sixteen actions chosen by an index fixed at construction. Indices 0 to 14 cast the
 * target to TvVideoPlayer and any other index casts it to VideoPlayActivity, so a mismatched
 * target throws ClassCastException.
 */
public final class PlayerActionFunction implements Function0 {
    public final int action;
    public final KeyEvent.Callback target;

    public PlayerActionFunction(KeyEvent.Callback callback, int action) {
        this.action = action;
        target = callback;
    }

    @Override
    public final Object invoke() {
        KeyEvent.Callback callback = target;
        // The action index selects which player or activity action runs
        switch (action) {
            case 0:
                ((TvVideoPlayer) callback).switchDefinition("sd");
                return Boolean.TRUE;
            case 1:
                {
                    TvVideoPlayer.OnVideoPlayerClickListener listener = ((TvVideoPlayer) callback).videoPlayerClickListener;
                    // With no click listener attached, the next-play request is dropped but still
                    // reported as handled.
                    if (listener != null) {
                        listener.nextPlay();
                    }
                    return Boolean.TRUE;
                }
            case 2:
                TvVideoPlayer.showSpeedMenu((TvVideoPlayer) callback);
                return Boolean.TRUE;
            case 3:
                TvVideoPlayer.showDefinitionMenu((TvVideoPlayer) callback);
                return Boolean.TRUE;
            case 4:
                TvVideoPlayer.showEpisodeMenu((TvVideoPlayer) callback);
                return Boolean.TRUE;
            case 5:
                TvVideoPlayer.toggleBarrage((TvVideoPlayer) callback);
                return Boolean.TRUE;
            case 6:
                TvVideoPlayer.showSettingMenu((TvVideoPlayer) callback);
                return Boolean.TRUE;
            case 7:
                TvVideoPlayer.replay((TvVideoPlayer) callback);
                return Boolean.TRUE;
            // Indices 8 to 12 set speed 1.0 + 0.5 × (index − 8); for example, 10 gives 2.0.
            case 8:
                ((TvVideoPlayer) callback).setPlaySpeed(1.0f);
                return Boolean.TRUE;
            case 9:
                ((TvVideoPlayer) callback).setPlaySpeed(1.5f);
                return Boolean.TRUE;
            case 10:
                ((TvVideoPlayer) callback).setPlaySpeed(2.0f);
                return Boolean.TRUE;
            case 11:
                ((TvVideoPlayer) callback).setPlaySpeed(2.5f);
                return Boolean.TRUE;
            case 12:
                ((TvVideoPlayer) callback).setPlaySpeed(3.0f);
                return Boolean.TRUE;
            case 13:
                // This is the only action that returns the player's own result instead of
                // Boolean.TRUE.
                return TvVideoPlayer.exitFullScreen((TvVideoPlayer) callback);
            case 14:
                ((TvVideoPlayer) callback).switchDefinition("hd");
                return Boolean.TRUE;
            // Every index outside 0 to 14, including negatives, lands here.
            default:
                // Without a session the collect request is never sent and the user only sees a
                // toast.
                if (!UserSession.INSTANCE.isLoggedIn()) {
                    Toaster.show("\u8bf7\u5148\u767b\u5f55");
                } else {
                    VideoPlayViewModel model = (VideoPlayViewModel) ((VideoPlayActivity) callback).getViewModel();
                    // 28 is the default-argument mask of the request helper
                    UtilExtKt.launchRequest(ViewModelKt.getViewModelScope(model),
                            new VideoPlayViewModel$collectVideo$1(model, null), new VideoPlayResultCallback(model, 1), null, 28);
                }
                return Boolean.TRUE;
        }
    }
}
