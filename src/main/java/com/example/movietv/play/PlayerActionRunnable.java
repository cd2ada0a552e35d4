package com.example.movietv.play;

import android.view.View;

import com.example.movietv.util.ViewFocusKt;

/**
 * Indices 0 to 6 expect a TvVideoPlayer target and any other index a BarrageItemView, so a
 * mismatched view throws ClassCastException.
 */
public final class PlayerActionRunnable implements Runnable {
    public final int action;
    public final View target;

    public PlayerActionRunnable(View view, int action) {
        this.action = action;
        target = view;
    }

    @Override
    public final void run() {
        View view = target;
        // The action index selects which delayed view action runs
        switch (action) {
            // Actions 0 and 3 both hide the progress bar.
            case 0:
                ViewFocusKt.hide(((TvVideoPlayer) view).getProgressBar());
                return;
            case 1:
                ((TvVideoPlayer) view).hideAllWidget();
                return;
            case 2:
                ViewFocusKt.hide(((TvVideoPlayer) view).speed_layout);
                ViewFocusKt.hide(((TvVideoPlayer) view).ll_type_layout);
                return;
            case 3:
                ViewFocusKt.hide(((TvVideoPlayer) view).getProgressBar());
                return;
            case 4:
                ViewFocusKt.hide(((TvVideoPlayer) view).getProgressBar());
                return;
            case 5:
                ViewFocusKt.requestFocusNowOf(((TvVideoPlayer) view).getProgressBar());
                return;
            case 6:
                ((TvVideoPlayer) view).applyStreamUrl(((TvVideoPlayer) view).getOriginUrl(), ((TvVideoPlayer) view).getVideoType());
                return;
            // Any index other than 0 to 6 removes the barrage item from its parent.
            default:
                BarrageItemView.removeFromParent((BarrageItemView) view);
                return;
        }
    }
}
