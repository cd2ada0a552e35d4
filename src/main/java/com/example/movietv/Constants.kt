package com.example.movietv

/**
 * Message ids of SplashViewModel.handler.
 */
object Constants {
    /** One second of the start-ad countdown passed (arg1 = seconds left). */
    const val AD_COUNT_DOWN = 1

    /** The start-ad countdown ended or was skipped. */
    const val AD_COUNT_FINISH_OR_SKIP = 2
}
