/*
 * The original button text is captured in the constructor, so the timer must be built before
 * anything changes that text.
 */
package com.cs.csgamesdk.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时中显示剩余秒数并禁用按钮，结束后恢复原文字并可点击
 */
public class AuthCodeTimer extends CountDownTimer {
    private final Button button;
    private final CharSequence text;

    public AuthCodeTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounds up, so 59001 ms left shows 60s and 58000 ms shows 58s.
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
