/*
 * Countdown that writes the remaining whole seconds plus the skip label into a TextView on each
 * tick, and 0 plus the label when it finishes; a null view skips every update.
 */
package cn.selbelor.carebedmanage.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时
 */

public class TimeCounterUtils extends CountDownTimer {
    private final Context mActivity;
    TextView button;

    public TimeCounterUtils(Context activity, long millisInFuture, long countDownInterval, TextView button) {//构造方法
        super(millisInFuture, countDownInterval);
        this.mActivity = activity;
        this.button = button;
    }

    @Override
    public void onFinish() {//结束的时候
        if (button != null) {
            button.setText("0跳过");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {//每隔一段时间的动作  第一个参数是当前倒计时的时间
        if (button != null) {
            // Integer division truncates, e.g. 2999 ms shows 2.
            button.setText((millisUntilFinished / 1000) + "跳过");
        }
    }
}
