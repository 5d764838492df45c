/*
 * Shows the resend countdown on the get-code button and clears the activity's timer when it ends,
 * which lets requestSmsCode send again.
 */
package com.quaralia.workarea.ybs.view

import android.os.CountDownTimer

class SmsCountdownTimer(private val activity: YBSQuickLoginBindActivity, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        activity.binding.btnGetcode.setText("获取验证码")
        activity.countDownTimer = null
    }

    override fun onTick(millisUntilFinished: Long) {
        // Adds one so the label never reads 0s: with 59990 ms left it shows 60s, and with 990 ms
        // left it shows 1s.
        activity.binding.btnGetcode.setText((millisUntilFinished / 1000 + 1).toString() + "s")
    }
}
