/*
 * Declares binds, which maps a VideoPlayViewModel to the ViewModel type; the private constructor
 * blocks instances.
 */
package com.example.movietv.play;

import androidx.lifecycle.ViewModel;

public abstract class VideoPlayViewModel_HiltModules$BindsModule {
    private VideoPlayViewModel_HiltModules$BindsModule() {
    }

    public abstract ViewModel binds(VideoPlayViewModel viewModel);
}
