/*
 * Wraps a deferred action as a no-argument Kotlin function that returns Unit; kind is fixed in the
 * constructor and also decides what type target must have.
 */
package com.example.movietv;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// One callback class shared by several call sites; kind selects the action on target.
public final class SplashCallback2 implements Function0 {
    public final int kind;
    public final Object target;

    public SplashCallback2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 and 1 cast target to SplashActivity and any other value casts it to
        // SplashViewModel, so a mismatched target throws ClassCastException when invoke runs.
        switch (this.kind) {
            case 0:
                ((SplashActivity) this.target).getClass();
                return Unit.INSTANCE;
            case 1:
                ((SplashActivity) this.target).startLineCheck();
                return Unit.INSTANCE;
            default:
                ((SplashViewModel) this.target).getPageState().postValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
