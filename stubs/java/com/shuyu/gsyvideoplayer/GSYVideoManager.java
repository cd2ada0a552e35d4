package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager with its IJK kernel: the player "device".
 * prepare() GETs the URL with OkHttp on a background thread and reads it as an HLS playlist
 * (duration = sum of the #EXTINF seconds); a failed request, a non-2xx answer or an unparsable
 * body is reported as onError. Once started, a main-thread clock adds 1000 * speed ms per second
 * of wall time until the end (onAutoCompletion). Events go to {@link #listener()}.
 */
public class GSYVideoManager {
    /** Id of the fullscreen player that startWindowFullscreen puts over the activity content. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    private static final OkHttpClient sClient = new OkHttpClient();
    private static GSYVideoManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GSYMediaPlayerListener mListener;
    private GSYMediaPlayerListener mLastListener;
    private Context mContext;
    private Surface mSurface;
    private Call mCall;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mLooping;
    private float mSpeed = 1f;
    private long mDuration;
    private long mPosition;
    private long mNetSpeed;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            mPosition += (long) (1000 * mSpeed);
            if (mPosition >= mDuration) {
                if (mLooping) {
                    mPosition = 0;
                } else {
                    mPosition = mDuration;
                    mPlaying = false;
                    if (mListener != null) {
                        mListener.onAutoCompletion();
                    }
                    return;
                }
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** A separate device (e.g. to prepare another stream), reporting to the given listener. */
    public static GSYVideoManager tmpInstance(GSYMediaPlayerListener listener) {
        GSYVideoManager manager = new GSYVideoManager();
        manager.mListener = listener;
        return manager;
    }

    /** Makes the given device the one {@link #instance()} returns. */
    public static synchronized void changeManager(GSYVideoManager manager) {
        sInstance = manager;
    }

    /**
     * Leaves the fullscreen player of the context's activity, if one shows.
     *
     * @return true when a fullscreen player was showing
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return false;
        }
        View full = activity.findViewById(FULLSCREEN_ID);
        if (full == null) {
            return false;
        }
        GSYMediaPlayerListener small = instance().lastListener();
        if (small != null) {
            small.onBackFullscreen();
        } else {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        return true;
    }

    public void initContext(Context context) {
        mContext = context;
    }

    public GSYMediaPlayerListener listener() {
        return mListener;
    }

    public GSYMediaPlayerListener lastListener() {
        return mLastListener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        mListener = listener;
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        mLastListener = lastListener;
    }

    /**
     * Drops what plays now and loads the playlist at url; onPrepared follows on the main thread.
     * cache, cachePath and overrideExtension are accepted and not used (nothing is cached).
     */
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed,
                        boolean cache, File cachePath, String overrideExtension) {
        releaseMediaPlayer();
        mLooping = loop;
        mSpeed = speed;
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (mapHeadData != null) {
                for (Map.Entry<String, String> header : mapHeadData.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            request = builder.build();
        } catch (IllegalArgumentException | NullPointerException e) {
            mHandler.post(() -> notifyError(MediaPlayer.MEDIA_ERROR_UNSUPPORTED));
            return;
        }
        final long startedAt = SystemClock.elapsedRealtime();
        // In this stub the URL is downloaded as text and parsed for its duration, and no media is
        // decoded; the library hands the URL to its player kernel instead.
        final Call call = sClient.newCall(request);
        mCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                mHandler.post(() -> {
                    if (mCall == call) {
                        mCall = null;
                        notifyError(MediaPlayer.MEDIA_ERROR_IO);
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                int extra = response.code();
                long duration = -1;
                long bytes = 0;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        String text = body.string();
                        bytes = text.length();
                        duration = parseDuration(text);
                        extra = MediaPlayer.MEDIA_ERROR_MALFORMED;
                    }
                } catch (IOException e) {
                    extra = MediaPlayer.MEDIA_ERROR_IO;
                }
                final int error = extra;
                final long ms = duration;
                final long speedBytes = bytes * 1000 / Math.max(1, SystemClock.elapsedRealtime() - startedAt);
                mHandler.post(() -> {
                    if (mCall != call) {
                        return;
                    }
                    mCall = null;
                    mNetSpeed = speedBytes;
                    if (ms < 0) {
                        notifyError(error);
                        return;
                    }
                    mDuration = ms;
                    mPosition = 0;
                    mPrepared = true;
                    if (mListener != null) {
                        mListener.onPrepared();
                    }
                });
            }
        });
    }

    /** Sum of the #EXTINF:&lt;seconds&gt;, lines in ms, or -1 when the text is no HLS playlist. */
    private static long parseDuration(String text) {
        String[] lines = text.trim().split("\r?\n");
        if (!lines[0].trim().equals("#EXTM3U")) {
            return -1;
        }
        double seconds = 0;
        boolean found = false;
        for (String line : lines) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                int comma = line.indexOf(',');
                String value = line.substring("#EXTINF:".length(), comma < 0 ? line.length() : comma);
                try {
                    seconds += Double.parseDouble(value.trim());
                } catch (NumberFormatException e) {
                    return -1;
                }
                found = true;
            }
        }
        return found ? Math.round(seconds * 1000) : -1;
    }

    private void notifyError(int extra) {
        if (mListener != null) {
            mListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, extra);
        }
    }

    public void start() {
        if (!mPrepared || mPlaying || mPosition >= mDuration && !mLooping) {
            return;
        }
        mPlaying = true;
        mHandler.postDelayed(mTick, 1000);
    }

    public void pause() {
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** Moves the clock (kept within 0..duration); onSeekComplete follows on the main thread. */
    public void seekTo(long time) {
        if (!mPrepared) {
            return;
        }
        mPosition = Math.max(0, Math.min(time, mDuration));
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onSeekComplete();
            }
        });
    }

    public long getCurrentPosition() {
        return mPosition;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setSpeed(float speed) {
        // In this stub the speed only scales the step of mTick; the library sets the playback
        // speed of its kernel.
        mSpeed = speed;
    }

    /** Bytes per second of the last download. */
    public long getNetSpeed() {
        return mNetSpeed;
    }

    public void setDisplay(Surface surface) {
        // Only stored in this stub; the library passes the Surface to its player kernel, which
        // draws the video into it.
        mSurface = surface;
    }

    /** Stops the clock and any pending load; the listeners stay. */
    public void releaseMediaPlayer() {
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        mHandler.removeCallbacks(mTick);
        mPlaying = false;
        mPrepared = false;
        mDuration = 0;
        mPosition = 0;
    }
}
