/*
 * A CountDownTimer that drives a verification-code button: on each tick it disables clicks and
 * shows the remaining seconds, and on finish it restores the text and clickability. The caller
 * builds it with the total time and interval and calls start().
 */
package cn.selbelor.carebedmanage.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时
 */

public class CodeTimeUtils extends CountDownTimer {
    private final Context mActivity;
    TextView button;

    public CodeTimeUtils(Context activity, long millisInFuture, long countDownInterval, TextView button) {//构造方法
        super(millisInFuture, countDownInterval);
        this.mActivity = activity;
        this.button = button;
    }

    @Override
    public void onFinish() {//结束的时候，可以重新获取
        // A null button lets the timer run with no visible effect.
        if (button != null) {
            button.setText("重新获取");
            button.setClickable(true);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {//每隔一段时间的动作  第一个参数是当前倒计时的时间
        if (button != null) {
            button.setClickable(false);
            // Integer division truncates: 59,500 ms left shows "59s后重新获取".
            button.setText((millisUntilFinished / 1000) + "s后重新获取");
        }
    }
}
