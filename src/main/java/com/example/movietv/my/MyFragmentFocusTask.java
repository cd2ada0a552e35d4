package com.example.movietv.my;

import com.example.movietv.databinding.FragmentMyBinding;

/**
 * A Runnable that requests focus for the fragment's favorite list each time it runs.
 */
public final class MyFragmentFocusTask implements Runnable {
    public final MyFragment fragment;

    public MyFragmentFocusTask(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MyFragment.Companion companion = MyFragment.Companion;
        // a hidden page (another menu page shown) must not take the focus
        if (!this.fragment.isHidden()) ((FragmentMyBinding) this.fragment.getBinding()).favoriteList.requestFocus();
    }
}
