package com.example.movietv;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// One callback class shared by several call sites; kind selects the action on target.
public final class SplashCallback2 implements Function0 {
    public final int kind;
    public final Object target;

    public SplashCallback2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A kind that does not match the target's type fails with ClassCastException. Kind 0 only
        // dereferences the target, so a null target throws. Kind 1 starts the line check. Any
        // other value posts TRUE to pageState from any thread.
        switch (this.kind) {
            case 0:
                int initialState = SplashActivity.INITIAL_STATE;
                ((SplashActivity) this.target).getClass();
                Unit unit = Unit.INSTANCE;
                return unit;
            case 1:
                int state = SplashActivity.INITIAL_STATE;
                SplashActivity activity = (SplashActivity) this.target;
                activity.startLineCheck();
                Unit unit2 = Unit.INSTANCE;
                return unit2;
            default:
                ((SplashViewModel) this.target).getPageState().postValue(Boolean.TRUE);
                Unit unit3 = Unit.INSTANCE;
                return unit3;
        }
    }
}
