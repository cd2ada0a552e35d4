/*
 * Kotlin callback that sets the view model's send-code clickable flag back to true and replaces
 * the send-code text, returning Unit.
 */
package com.example.movietv.my;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SendCodeAction implements Function0<Unit> {
    public final MyViewModel viewModel;

    public SendCodeAction(MyViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        this.viewModel.getSendCodeClickable().setValue(Boolean.TRUE);
        this.viewModel.getSendCodeText().setValue("获取验证码");
        return Unit.INSTANCE;
    }
}
