package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.movietv.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's player view chain (GSYTextureRenderView, GSYVideoView,
 * GSYVideoControlView, GSYBaseVideoPlayer, collapsed into one): inflates the subclass's layout,
 * drives the shared device {@link GSYVideoManager} through GSY's state machine, updates progress
 * every second, hides the controls after the dismiss time, and opens / leaves a fullscreen copy
 * of itself over the activity content.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener, View.OnTouchListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected boolean mHadPlay;
    protected boolean mHadPrepared;
    protected boolean mIfCurrentIsFullscreen;
    protected String mUrl = "";
    protected String mOriginUrl = "";
    protected String mTitle = "";
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected boolean mLooping;
    protected float mSpeed = 1f;
    protected boolean mCache;
    protected File mCachePath;
    protected Surface mSurface;
    protected int mDismissControlTime = 2500;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    // flags of the phone UI (rotation, locking, touch gestures); kept, nothing on a TV uses them
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mNeedLockFull;
    protected boolean mShowFullAnimation = true;
    protected boolean mAutoFullWithSize;
    protected boolean mNeedOrientationUtils = true;
    protected boolean mShowPauseCover = true;
    protected boolean mIsTouchWigetFull = true;

    protected View mStartButton;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected View mLoadingProgressBar;
    protected ViewGroup mTextureViewContainer;
    protected GSYRenderView mTextureView;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING && isCurrentMediaListener()) {
                setTextAndProgress(0);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable mDismissTask = () -> {
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
            hideAllWidget();
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mProgressBar = findViewById(R.id.progress);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mTitleTextView = findViewById(R.id.title);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mLoadingProgressBar = findViewById(R.id.loading);
        mTextureViewContainer = findViewById(R.id.surface_container);
        if (mProgressBar != null) {
            mProgressBar.setMax(100);
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnTouchListener(this);
        }
    }

    /** The player's layout, inflated into it at construction. */
    public abstract int getLayoutId();

    // ---- set-up ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mOriginUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        return true;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setNeedOrientationUtils(boolean needOrientationUtils) {
        mNeedOrientationUtils = needOrientationUtils;
    }

    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    /** Milliseconds after which the controls hide themselves. */
    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    // ---- playing ----

    public void startPlayLogic() {
        prepareVideo();
    }

    /** Takes the device over (the player that had it gets onCompletion) and loads mUrl. */
    protected void prepareVideo() {
        GSYVideoManager manager = getGSYVideoManager();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null) {
            previous.onCompletion();
        }
        manager.setListener(this);
        manager.initContext(getContext().getApplicationContext());
        addTextureView();
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        manager.prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath, null);
    }

    protected GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    private boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mHadPrepared = true;
        getGSYVideoManager().start();
        mHadPlay = true;
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        long duration = getDuration();
        showProgress(100, 0, duration, duration);
    }

    @Override
    public void onCompletion() {
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
        removeTextureView();
    }

    @Override
    public void onError(int what, int extra) {
        mHadPrepared = false;
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    @Override
    public void onSeekComplete() {
        refreshProgress();
    }

    /**
     * Empty in this stub; in the library the buffered percent is shown as the seek bar's secondary
     * progress.
     */
    @Override
    public void onBufferingUpdate(int percent) {
    }

    /**
     * Empty in this stub; in the library, buffering-start and buffering-end infos move the state
     * into and out of CURRENT_STATE_PLAYING_BUFFERING_START.
     */
    @Override
    public void onInfo(int what, int extra) {
    }

    /**
     * Empty in this stub; in the library the render view is resized to match the new video size.
     */
    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(true);
    }

    @Override
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE && mHadPrepared) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void seekTo(long position) {
        if (isInPlayingState() && mHadPrepared) {
            getGSYVideoManager().seekTo(position);
        }
    }

    public long getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            return getGSYVideoManager().getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        return mHadPrepared ? getGSYVideoManager().getDuration() : 0;
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setSpeed(speed);
        }
    }

    public float getSpeed() {
        return mSpeed;
    }

    /** Speed of the device's last download, e.g. "12 KB/s". */
    public String getNetSpeedText() {
        long speed = getGSYVideoManager().getNetSpeed();
        if (speed >= 1024 * 1024) {
            return String.format(Locale.US, "%.2f MB/s", speed / 1048576f);
        }
        return speed / 1024 + " KB/s";
    }

    /** Ends watching the network state; the stand-in watches none. */
    protected void releaseNetWorkState() {
    }

    /** Ends the playback this player (or its fullscreen copy) owns and frees the device. */
    public void release() {
        cancelProgressTimer();
        cancelDismissControlViewTimer();
        GSYVideoManager manager = getGSYVideoManager();
        if (manager.listener() == this || manager.lastListener() == this) {
            GSYMediaPlayerListener listener = manager.listener();
            manager.setListener(null);
            manager.setLastListener(null);
            if (listener != null) {
                listener.onCompletion();
            }
            manager.releaseMediaPlayer();
        }
        mHadPlay = false;
    }

    // ---- state and controls ----

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                setViewShowState(mLoadingProgressBar, GONE);
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                setViewShowState(mLoadingProgressBar, VISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                setViewShowState(mLoadingProgressBar, GONE);
                showControls();
                if (isCurrentMediaListener()) {
                    startProgressTimer();
                }
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                cancelProgressTimer();
                setViewShowState(mLoadingProgressBar, GONE);
                showControls();
                break;
            default: // AUTO_COMPLETE, ERROR
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                setViewShowState(mLoadingProgressBar, GONE);
                showControls();
                break;
        }
        updateStartImage();
    }

    /** Draws the play / pause icon for mCurrentState; the stand-in's skin has none of its own. */
    protected void updateStartImage() {
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void showControls() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
    }

    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    /** Playing with the controls cleared away; progress keeps moving. */
    protected void changeUiToPlayingClear() {
        hideAllWidget();
        setViewShowState(mLoadingProgressBar, GONE);
        if (mCurrentState == CURRENT_STATE_PLAYING && isCurrentMediaListener()) {
            startProgressTimer();
        }
    }

    /** Waiting for data: controls and the loading view show. */
    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
    }

    /** Shows the controls when hidden (and starts the dismiss timer), else hides them. */
    protected void onClickUiToggle(MotionEvent e) {
        if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
            hideAllWidget();
        } else {
            showControls();
            startDismissControlViewTimer();
        }
    }

    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mHandler.postDelayed(mDismissTask, mDismissControlTime);
    }

    public void cancelDismissControlViewTimer() {
        mHandler.removeCallbacks(mDismissTask);
    }

    protected void startProgressTimer() {
        mHandler.removeCallbacks(mProgressTask);
        mHandler.postDelayed(mProgressTask, 1000);
    }

    protected void cancelProgressTimer() {
        mHandler.removeCallbacks(mProgressTask);
    }

    /** One progress tick: bar, time texts and the GSYVideoProgressListener. */
    protected void setTextAndProgress(int secProgress) {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
        showProgress(progress, secProgress, position, duration);
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, position, duration);
        }
    }

    protected void resetProgressAndTime() {
        showProgress(0, 0, 0, getDuration());
    }

    private void refreshProgress() {
        long duration = getDuration();
        long position = getCurrentPositionWhenPlaying();
        showProgress(duration > 0 ? (int) (position * 100 / duration) : 0, 0, position, duration);
    }

    private void showProgress(int progress, int secProgress, long position, long duration) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(position));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(stringForTime(duration));
        }
    }

    private static String stringForTime(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always false in this stub, so touches on the surface container pass through. In the
        // library, the control view handles tap and swipe gestures here, such as seeking, volume
        // and brightness.
        return false;
    }

    // ---- surface ----

    private void addTextureView() {
        removeTextureView();
        if (mTextureViewContainer == null) {
            return;
        }
        mTextureView = new GSYRenderView(getContext(), this);
        mTextureViewContainer.addView(mTextureView.getShowView(), 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void removeTextureView() {
        if (mTextureView != null) {
            GSYRenderView old = mTextureView;
            mTextureView = null;
            mTextureViewContainer.removeView(old.getShowView());
        }
    }

    public GSYRenderView getRenderProxy() {
        return mTextureView;
    }

    public void onSurfaceAvailable(Surface surface) {
        mSurface = surface;
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setDisplay(surface);
        }
    }

    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    public boolean onSurfaceDestroyed(Surface surface) {
        if (mSurface == surface) {
            mSurface = null;
            if (isCurrentMediaListener()) {
                getGSYVideoManager().setDisplay(null);
            }
        }
        return true;
    }

    // ---- fullscreen ----

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** The fullscreen copy while one shows, else this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        if (!mIfCurrentIsFullscreen) {
            Activity activity = CommonUtil.scanForActivity(getContext());
            View full = activity == null ? null : activity.findViewById(GSYVideoManager.FULLSCREEN_ID);
            if (full instanceof GSYBaseVideoPlayer) {
                return (GSYBaseVideoPlayer) full;
            }
        }
        return this;
    }

    /**
     * Puts a copy of this player (same class, built through its (Context, Boolean) constructor)
     * over the activity content and moves the playback there. actionBar / statusBar: whether the
     * bars stay; a TV activity shows none, so they are not touched.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewById(GSYVideoManager.FULLSCREEN_ID);
        if (old != null) {
            content.removeView(old);
        }
        cancelProgressTimer();
        cancelDismissControlViewTimer();
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        full.setId(GSYVideoManager.FULLSCREEN_ID);
        full.setBackgroundColor(Color.BLACK);
        content.addView(full, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cloneParams(this, full);
        GSYVideoManager manager = getGSYVideoManager();
        manager.setLastListener(this);
        manager.setListener(full);
        if (mTextureView != null) {
            removeTextureView();
            full.addTextureView();
        }
        full.setStateAndUi(full.mCurrentState);
        full.refreshProgress();
        return full;
    }

    /** Back from the fullscreen copy: the playback and its state return to this player. */
    @Override
    public void onBackFullscreen() {
        if (mIfCurrentIsFullscreen) {
            return;
        }
        boolean hadSurface = false;
        Activity activity = CommonUtil.scanForActivity(getContext());
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = content.findViewById(GSYVideoManager.FULLSCREEN_ID);
        if (view instanceof GSYBaseVideoPlayer) {
            GSYBaseVideoPlayer full = (GSYBaseVideoPlayer) view;
            full.cancelProgressTimer();
            full.cancelDismissControlViewTimer();
            hadSurface = full.mTextureView != null;
            full.removeTextureView();
            cloneParams(full, this);
            content.removeView(full);
        }
        GSYVideoManager manager = getGSYVideoManager();
        manager.setListener(this);
        manager.setLastListener(null);
        if (hadSurface) {
            addTextureView();
        }
        setStateAndUi(mCurrentState);
        refreshProgress();
    }

    /** Copies the playing parameters and state between the small player and its fullscreen copy. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mMapHeadData = from.mMapHeadData;
        to.mLooping = from.mLooping;
        to.mSpeed = from.mSpeed;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mCurrentState = from.mCurrentState;
        to.mHadPlay = from.mHadPlay;
        to.mHadPrepared = from.mHadPrepared;
        to.mDismissControlTime = from.mDismissControlTime;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.setUp(from.mUrl, from.mCache, from.mTitle);
    }
}
