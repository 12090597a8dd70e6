/*
 * Drives the two-tab home screen. It keeps one lazily created fragment per tab inside ll_container
 * and switches tabs in a single transaction that hides both fragments, then shows or adds the
 * chosen one. On creation it writes a preference marker, asks the server for the latest version
 * and registers with EventBus; on destroy it unregisters and clears the static instance reference.
 * initData offers a route to system settings when notifications are off. A double back press
 * within two seconds finishes the screen, and each scan result delivered by the scanner base class
 * opens MachineResetActivity.
 */
package cn.selbelor.carebedmanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.selbelor.carebedmanage.activity.MachineResetActivity;
import cn.selbelor.carebedmanage.dialog.Sure2DeleteDialog;
import cn.selbelor.carebedmanage.domain.MessageEvent;
import cn.selbelor.carebedmanage.fragment.Fragment1;
import cn.selbelor.carebedmanage.fragment.Fragment2;
import cn.selbelor.carebedmanage.framework.BaseScannerActivity;
import cn.selbelor.carebedmanage.framework.DialogCallback;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.MyUtils;
import cn.selbelor.carebedmanage.utils.verison.VersionUpdateDialog;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends BaseScannerActivity implements View.OnClickListener {

    public boolean isLoginChat;
    //双击返回退出
    long waitTime = 2000;
    long touchTime = 0;
    private boolean isFous;
    private BroadcastReceiver receiver;
    /**
     * Static handle to the live instance. onDestroy clears it only while it still points at this
     * object, so a newer instance created before an older one is destroyed keeps its reference.
     */
    public static MainActivity activity;
    private FragmentManager fm = getSupportFragmentManager();
    private LinearLayout ll_tab1, ll_tab2;
    private ImageView iv_tab1, iv_tab2;
    private Fragment1 fragmentFirst;
    private Fragment2 fragmentSecond;
    /**
     * Index of the visible tab, 0 or 1. onClick compares against it to skip reselecting the shown
     * tab. setTabSelection never updates it, so callers such as onClick and toOrtherFragment must
     * set it themselves.
     */
    public int which = 0;
    private int selectTextColor = Color.parseColor("#1394be");
    private TextView tv1, tv2;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_main);

        activity = this;

        // Stores a fixed marker string under "isfist" in a private preferences file; commit()
        // writes synchronously on the calling thread.
        SharedPreferences read_sharedPreferences = getSharedPreferences("FIRSTOPEN_KEY_SP2", Context.MODE_PRIVATE);
        read_sharedPreferences.edit().putString("isfist", "123").commit();


        //检查版本
        getUp();

        // Paired with the unregister call in onDestroy so the bus drops this activity when it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Posts a version query and handles the reply on the listener callbacks. A dialog appears only
     * when the reply code is 100 and the server version number is greater than the local version
     * code.
     */
    private void getUp() {
        Request<String> request = NoHttp.createStringRequest(Api.get_version, RequestMethod.POST);
        request.add("verCode", "android");
        request.add("type", "2");
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 100) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String verUrl = data.optString("verUrl");
                        String verNo = data.optString("verNo");
                        String verContent = data.optString("verContent");
                        boolean isNeedUpdate = data.optString("forceUpdate").equals("1");
                        // Relative paths returned by the server are resolved against Api.IP; URLs
                        // already starting with "http" (including "https") are kept as they are.
                        if (!verUrl.startsWith("http")) {
                            verUrl = Api.IP + verUrl;
                        }
                        // An empty version string becomes "0" so that parseFloat below receives a
                        // number instead of throwing on "".
                        verNo = TextUtils.isEmpty(verNo) ? "0" : verNo;
                        //如果服务器的版本号大于本地版本号，则提示更新
                        if (MyUtils.getVersionCode(mActivity) < Float.parseFloat(verNo)) {  //版本比服务器老，才提示更新，否则不提示
                            // Example: local version code 12 with verNo "13" gives 12 < 13.0, so
                            // the dialog is shown; verNo "12" shows nothing. When forceUpdate is
                            // "1", true is passed to the dialog.
                            VersionUpdateDialog updateDialog = new VersionUpdateDialog(mActivity, verContent, verUrl, isNeedUpdate);
                            updateDialog.showDialog();
                        }
                    }

                } catch (Exception e) {
                    // Catches malformed JSON and a non-numeric verNo (NumberFormatException), so
                    // the update check is skipped without affecting the screen.
                    e.printStackTrace();
                }
            }

            // Request failures are ignored, and the screen carries on without a version prompt.
            @Override
            public void onFailed(int what, Response response) {

            }
        }, false);
    }

    @Override
    public void initViews() {
        ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);

        iv_tab1 = (ImageView) findViewById(R.id.iv_tab1);
        iv_tab2 = (ImageView) findViewById(R.id.iv_tab2);

        tv1 = (TextView) findViewById(R.id.tv_tab1);
        tv2 = (TextView) findViewById(R.id.tv_tab2);


        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);

        // Opens on the first tab, matching the initial value of which.
        setTabSelection(0);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Resets both tab icons and labels to their unselected look, so setTabSelection only has to
     * highlight the one it picks.
     */
    private void unselect_img() {
        iv_tab1.setImageResource(R.mipmap.main_c1);
        iv_tab2.setImageResource(R.mipmap.main_c2);

        tv1.setTextColor(ContextCompat.getColor(mActivity, R.color.tabunSelect));
        tv2.setTextColor(ContextCompat.getColor(mActivity, R.color.tabunSelect));
    }

    @Override
    public void initData() {
        //判断是否开启通知栏消息推送
        boolean isOpened = NotificationManagerCompat.from(mActivity).areNotificationsEnabled();
        if (!isOpened) {
            // Shown only when notifications are disabled for this app; the callback below decides
            // which settings screen to open.
            Sure2DeleteDialog dialog = new Sure2DeleteDialog(mActivity, "您尚未允许通知栏消息，是否去设置开启？", new DialogCallback() {
                @Override
                public void onCallBack(int code, Object... objs) {
                    //去设置开启
                    if (Build.VERSION.SDK_INT < 21) {
                        // Below API 21 there is no per-app details action, so the general settings
                        // screen opens instead.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    } else if (Build.VERSION.SDK_INT >= 21) {
                        // From API 21, opens this package's app details page, identified by a
                        // "package:" URI built from getPackageName().
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }
            });
            dialog.showDialog();
        }

    }

    @Override
    public void onClick(View v) {

        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);

        switch (v.getId()) {
            case R.id.ll_tab1:
                // Reselecting the visible tab returns early, so its fragment is neither re-shown
                // nor refreshed.
                if (which == 0) {
                    return;
                } else {
                    which = 0;
                }

                setTabSelection(0);
                break;
            case R.id.ll_tab2:
                if (which == 1) {
                    return;
                } else {
                    which = 1;
                }

                setTabSelection(1);
                break;

            default:
                break;
        }

    }


    /**
     * 隐藏所有的碎片
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {

        // Both fragments are created lazily, so either may still be null; only the existing ones
        // are hidden.
        if (fragmentFirst != null) {
            transaction.hide(fragmentFirst);
        }
        if (fragmentSecond != null) {
            transaction.hide(fragmentSecond);
        }
    }

    /**
     * 设置点击进来的哪个
     *
     * @param index
     */
    public void setTabSelection(int index) {
        // Works in one transaction: hide every existing fragment, reset all tab visuals, then add
        // or show the chosen fragment and highlight its tab. Hiding first keeps two fragments from
        // staying visible together after quick repeated taps.
        FragmentTransaction transaction = fm.beginTransaction();
        //把所有的碎片都隐藏掉   （防止快速按，fragment直接叠加了）
        hideFragments(transaction);
        unselect_img();
        switch (index) {

            case 0:
                // On the first selection the fragment is created and added to the container. On
                // later selections it is shown again and asked to reload its count through
                // getCount.
                if (fragmentFirst == null) {
                    fragmentFirst = new Fragment1();
                    transaction.add(R.id.ll_container, fragmentFirst);
                } else {
                    transaction.show(fragmentFirst);
                    fragmentFirst.getCount();
                }
                iv_tab1.setImageResource(R.mipmap.main_s1);

                tv1.setTextColor(selectTextColor);
                break;

            case 1:
                // Same lazy pattern as tab 0; a re-shown second tab refreshes through
                // getOrderCount.
                if (fragmentSecond == null) {
                    fragmentSecond = new Fragment2();
                    transaction.add(R.id.ll_container, fragmentSecond);
                } else {
                    transaction.show(fragmentSecond);
                    fragmentSecond.getOrderCount();
                }
                iv_tab2.setImageResource(R.mipmap.main_s2);

                tv2.setTextColor(selectTextColor);
                break;

            default:
                break;

        }

        // commitAllowingStateLoss does not throw if the activity state is already saved, but this
        // tab change can then be lost when the state is restored.
        transaction.commitAllowingStateLoss();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: the first press at t=10000 ms is at least 2000 ms after touchTime 0, so it
        // shows the toast and sets touchTime=10000. A second press at 11500 is within 2000 ms and
        // finishes the activity. A press at 12500 instead shows the toast again and restarts the
        // window.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - touchTime >= waitTime) {
                MyUtils.showToast(mActivity, "再按一次，退出程序");
                touchTime = currentTime;
            } else {

                finish();
            }

            return true;
        }
        // Back is always consumed above; other keys return false without calling the superclass
        // handler.
        return false;
    }

    /**
     * Unlike onClick, there is no same-tab check, so passing the current index re-shows that tab
     * and refreshes its fragment.
     */
    public void toOrtherFragment(int which) {
        this.which = which;
        setTabSelection(which);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (activity == this) activity = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
    }

    @Override
    public void onScanResult(String result) {
        // The scanned text is passed unchanged as the "id" extra.
        startActivity(new Intent(mActivity, MachineResetActivity.class).putExtra("id", result));
    }


}
