package com.example.movietv.my;

/**
 * A Runnable that requests focus for the fragment's watch-history list each time it runs.
 */
public final class MyFragmentFocusTask implements Runnable {
    public final MyFragment fragment;

    public MyFragmentFocusTask(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // a hidden page (another menu page shown) must not take the focus
        if (!this.fragment.isHidden()) this.fragment.getBinding().rvHistory.requestFocus();
    }
}
