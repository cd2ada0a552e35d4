/*
 * Holds one shared VideoPlayViewModelSupplier, created when this holder class is first
 * initialized.
 */
package com.example.movietv.play;

final class VideoPlayViewModel_Factory$InstanceHolder {
    private static final VideoPlayViewModelSupplier INSTANCE = new VideoPlayViewModelSupplier();

    private VideoPlayViewModel_Factory$InstanceHolder() {
    }
}
