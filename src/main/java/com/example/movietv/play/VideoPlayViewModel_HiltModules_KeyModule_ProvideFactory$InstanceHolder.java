/*
 * Keeps a single VideoPlayKeyModuleProvider in a static field, built once when this holder class
 * initializes.
 */
package com.example.movietv.play;

final class VideoPlayViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder {
    private static final VideoPlayKeyModuleProvider INSTANCE = new VideoPlayKeyModuleProvider();

    private VideoPlayViewModel_HiltModules_KeyModule_ProvideFactory$InstanceHolder() {
    }
}
