/*
 * Bundles a target view and an action index into a Runnable for delayed hide, focus and reload
 * steps on a TvVideoPlayer, or for removing a BarrageItemView. Indices 0 to 6 cast the target to
 * TvVideoPlayer and any other index casts it to BarrageItemView. The index must therefore match
 * the view passed in.
 */
package com.example.movietv.play;

import android.view.View;

import com.example.movietv.util.ViewFocusKt;

public final class PlayerActionRunnable implements Runnable {
    public final int action;
    public final View target;

    public PlayerActionRunnable(View view, int action) {
        this.action = action;
        target = view;
    }

    @Override
    public final void run() {
        // The action index selects which delayed view action runs
        switch (action) {
            case 0:
                ViewFocusKt.hide(((TvVideoPlayer) target).getProgressBar());
                return;
            case 1:
                ((TvVideoPlayer) target).hideAllWidget();
                return;
            // Hides the speed panel and the type panel together in one step.
            case 2:
                ViewFocusKt.hide(((TvVideoPlayer) target).speed_layout);
                ViewFocusKt.hide(((TvVideoPlayer) target).ll_type_layout);
                return;
            case 3:
                ViewFocusKt.hide(((TvVideoPlayer) target).getProgressBar());
                return;
            case 4:
                ViewFocusKt.hide(((TvVideoPlayer) target).getProgressBar());
                return;
            case 5:
                // Moves focus to the progress bar at once instead of hiding it.
                ViewFocusKt.requestFocusNowOf(((TvVideoPlayer) target).getProgressBar());
                return;
            case 6:
                ((TvVideoPlayer) target).applyStreamUrl(((TvVideoPlayer) target).getOriginUrl(), ((TvVideoPlayer) target).getVideoType());
                return;
            default:
                // Any index above 6 removes the barrage item from its parent.
                BarrageItemView.removeFromParent((BarrageItemView) target);
                return;
        }
    }
}
