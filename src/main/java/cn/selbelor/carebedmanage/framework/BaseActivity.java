/*
 * Base class for the app's screens. onCreate adds the activity to the application's shared list,
 * sets up the status bar according to isFull and isDark, and then calls the abstract hooks
 * onCreateThisActivity, initViews and initData in that order. It also supplies title, refresh,
 * date, media-picker and keyboard helpers. The lock flow begins in unlock, which stores the device
 * and order ids and offers two ways to open the lock. The network way sends two requests in turn.
 * The Bluetooth way passes several checks (adapter, permissions, location) and then scans for the
 * lock by serial, and each system detour comes back through onActivityResult or
 * onRequestPermissionsResult to retry unlockByBt. Both ways set isUnlock on success.
 */
package cn.selbelor.carebedmanage.framework;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.activity.CommitCheckFormActivity;
import cn.selbelor.carebedmanage.activity.FixResultActivity;
import cn.selbelor.carebedmanage.application.MyApplication;
import cn.selbelor.carebedmanage.dialog.NoticeMsgDialog;
import cn.selbelor.carebedmanage.dialog.SelectUnlockWayDialog;
import cn.selbelor.carebedmanage.dialog.WaitDialog;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.AtyUtils;
import cn.selbelor.carebedmanage.utils.BleConnectUtils;
import cn.selbelor.carebedmanage.utils.GlideEngine;
import cn.selbelor.carebedmanage.utils.MyUtils;
import cn.selbelor.carebedmanage.utils.StatusBarUtil;
import cn.selbelor.carebedmanage.utils.StatusBarUtils;
import cn.selbelor.carebedmanage.widget.LoadMoreLoadingView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity {
    protected BaseApplication myApp;
    protected Activity mActivity;
    protected int pageIndex = 1;
    public static final int REQUEST_VIDEO = 101;
    /**
     * Request code used by selectVideo. onActivityResult in this class does not handle it, so a
     * subclass that overrides onActivityResult to read the picked video must call super.
     */
    public static final int REQUEST_VIDEO_CODE = 75;

    public void setStatusBearColor(int color) {
        StatusBarUtils.setWindowStatusBarColor(this, color);
    }

    /**
     * Reads the framework dimen status_bar_height and puts it as top padding on R.id.rl_title, so
     * a title bar drawn under the transparent status bar set up in onCreate is not covered. It
     * does nothing if the layout has no rl_title, and nothing below API 21, the same level that
     * gates the full-screen setup.
     */
    protected void setTitlePadding() {
        if (Build.VERSION.SDK_INT >= 21) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int dimensionPixelSize = getResources().getDimensionPixelSize(resourceId);

            View titleBar = findViewById(R.id.rl_title);
            if (titleBar == null) {
                return;
            }
            titleBar.setPadding(0, dimensionPixelSize, 0, 0);
        }
    }

    /**
     * Same padding as the no-argument form, but on the given view, which must not be null.
     */
    protected void setTitlePadding(View v) {
        if (Build.VERSION.SDK_INT >= 21) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int dimensionPixelSize = getResources().getDimensionPixelSize(resourceId);

            v.setPadding(0, dimensionPixelSize, 0, 0);
        }
    }

    protected void setTitlePadding(int titleId) {
        if (Build.VERSION.SDK_INT >= 21) {
            // Takes the height from AtyUtils instead of the framework dimen. findViewById must
            // find titleId, or this line throws a NullPointerException.
            findViewById(titleId).setPadding(0, AtyUtils.getStatusHeight(mActivity), 0, 0);
            checkDeviceHasNavigationBar(mActivity);
        }
    }

    /**
     * Starts from the framework bool config_showNavigationBar, or false if that id is absent. The
     * hidden SystemProperties value qemu.hw.mainkeys, read by reflection, can then override it:
     * "1" gives false and "0" gives true. Any other value, or any reflection failure, keeps the
     * resource value.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    /**
     * Returns the framework navigation_bar_height dimen whether or not a bar is shown, so callers
     * pair it with checkDeviceHasNavigationBar.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        // 获取NavigationBar的高度
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Both title setters cast R.id.tv_title to TextView, so the subclass layout must contain it.
     */
    protected void setTitleText(String text) {
        ((TextView) findViewById(R.id.tv_title)).setText(text);
    }

    protected void setTitleText(int stringId) {
        ((TextView) findViewById(R.id.tv_title)).setText(stringId);
    }

    protected void showMessage(String message) {
        MyUtils.showToast(mActivity, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity must be set before anything else, because the helpers and dialogs below use it
        // as their context.
        mActivity = this;
        myApp = (BaseApplication) getApplication();
        // Registration here is undone in onDestroy, so the list holds only activities that have
        // not yet been destroyed.
        myApp.list_activities.add(this);
        // This runs before onCreateThisActivity, so a subclass that sets its content view in that
        // hook does it after the feature request, which is the order Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isFull()) {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = getWindow().getDecorView();
                // These flags let content lay out under the status bar. That is why the
                // setTitlePadding helpers add the status-bar height back.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            if (isDark()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Light mode is handed to StatusBarUtil only from API 23. Below that, the bar
                    // is painted light gray instead.
                    StatusBarUtil.StatusBarLightMode(mActivity, StatusBarUtil.StatusBarLightMode(mActivity));
                } else {
                    setStatusBearColor(Color.parseColor("#eeeeee"));
                }
            }
        }
        // initViews runs before initData, so data loading can fill views that are already bound.
        onCreateThisActivity();
        initViews();
        initData();
    }

    // 是否全屏状态栏
    public boolean isFull() {
        // A subclass returns false to keep the normal status bar. isDark is then ignored as well.
        return true;
    }

    // 状态栏是否使用浅色模式
    public boolean isDark() {
        // Only checked when isFull returns true.
        return true;
    }

    // 返回
    public void back(View v) {
        // Takes a View so that layouts can bind it through android:onClick.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // myApp is assigned only in onCreate; this check keeps onDestroy from throwing if it never
        // was.
        if (myApp != null) {
            myApp.list_activities.remove(this);
        }
    }

    public void setFullActivity() {
        // Android accepts requestWindowFeature only before content is added, so this must be
        // called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The first hook, run after the window is configured.
     */
    public abstract void onCreateThisActivity();

    public abstract void initViews();

    public abstract void initData();

    public void startNewActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(mActivity, clazz));
        // Runs the overridable activityAnim hook right after the start, so a subclass can add a
        // transition.
        activityAnim();
    }

    /**
     * Empty by default; subclasses override it.
     */
    protected void activityAnim() {

    }

    protected void setRefresh(RefreshListenerAdapter adapter) {
        // Load-more is turned off by default.
        setRefresh(adapter, false);
    }

    protected void setRefresh(RefreshListenerAdapter adapter, boolean enableLoadMore) {
        // Works only on a layout that has R.id.refresh; without it, the adapter is never attached.
        TwinklingRefreshLayout layout = findViewById(R.id.refresh);
        if (layout == null) {
            return;
        }
        // A ProgressLayout header and a LoadMoreLoadingView footer are built fresh on each call,
        // both tied to this activity.
        ProgressLayout header = new ProgressLayout(mActivity);
        layout.setHeaderView(header);

        LoadMoreLoadingView more = new LoadMoreLoadingView(mActivity);
        layout.setBottomView(more);

        // Overscroll no longer shows the refresh header; only a real pull triggers onRefresh.
        layout.setOverScrollRefreshShow(false);
        layout.setEnableLoadmore(enableLoadMore);

        layout.setOnRefreshListener(adapter);
    }

    public String getTimeNYR(Date date) {
        // Date only, pattern yyyy-MM-dd.
        return getTimeNYR(date, "yyyy-MM-dd");
    }

    public String getTimeNYR(Date date, String formatType) {
        String time = "yyyy-MM-dd HH:mm:ss";

        // A null or empty formatType falls back to yyyy-MM-dd HH:mm:ss. A new SimpleDateFormat in
        // the default locale is made on each call.
        if (!TextUtils.isEmpty(formatType)) {
            time = formatType;
        }
        // date转字符串
        SimpleDateFormat sdf = new SimpleDateFormat(time);
        time = sdf.format(date);
        return time;
    }

    /**
     * 处理时间格式，精确到 “时”
     */
    public String getDirectTime(String time) {
        // Strings of 13 characters or fewer come back unchanged. A null time throws.
        if (time.length() <= 13) {
            return time;
        }
        // For a yyyy-MM-dd HH:mm:ss string, the space becomes "-" and the first 13 characters are
        // kept, giving yyyy-MM-dd-HH followed by 时.
        return time.replaceAll(" ", "-").substring(0, 13) + "时";
    }

    public void selectVideo() {
        if (MyUtils.isMIUI()) {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
            startActivityForResult(Intent.createChooser(i, "选择要导入的视频"), REQUEST_VIDEO_CODE);
        } else {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent.setAction(Intent.ACTION_GET_CONTENT);//Api < 19
                intent.setType("video/*");
            } else {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);//Api >= 19
                intent.setType("video/*");
            }
            startActivityForResult(Intent.createChooser(intent, "选择要导入的视频"), REQUEST_VIDEO_CODE);
        }
    }

    public void getImage() {
        // One image, with camera, free-form crop, no rotation and GIFs allowed, loaded through
        // Glide. The result arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST, which
        // this class does not handle.
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCamera(true)
                .isEnableCrop(true)
                .freeStyleCropEnabled(true)
                .rotateEnabled(false)
                .isDragFrame(true)
                .isGif(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    // 开锁
    private String deviceId;
    /**
     * Set by unlock and read by every later step of both unlock ways, including retries from
     * system callbacks, so they always hold the most recent request.
     */
    private String orderId;

    public void unlock(String deviceId, String orderId) {
        // Bluetooth is initialised before the empty-id check, on every call.
        initBlueTooth();
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        this.deviceId = deviceId;
        this.orderId = orderId;
        // 开锁方式选择：0 网络开锁，1 蓝牙开锁
        new SelectUnlockWayDialog(mActivity, new DialogCallback() {
            @Override
            public void onCallBack(int position, Object... result) {
                // Position 0 selects network unlock and 1 selects Bluetooth; any other position
                // does nothing.
                if (position == 0) {
                    unlockOnline();
                } else if (position == 1) {
                    unlockByBt();
                }
            }
        }).showDialog();
    }

    private void unlockOnline() {
        // First network step: the server checks the device and order, and only a code of 100 leads
        // on to unlockNow.
        Request<String> request = NoHttp.createStringRequest(Api.scanRoute, RequestMethod.POST);
        request.add("deviceSn", deviceId);
        request.add("inspectionId", orderId);
        // The type is chosen by the concrete screen: 2 for CommitCheckFormActivity, 1 for
        // FixResultActivity, and left out for any other subclass.
        if (this instanceof CommitCheckFormActivity) { // 录入
            request.add("type", 2);
        } else if (this instanceof FixResultActivity) { // 维修
            request.add("type", 1);
        }
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("code") == 100) {
                        unlockNow();
                    } else {
                        // On a code other than 100, the server message is shown in a dialog whose
                        // callback does nothing, so the flow stops here.
                        NoticeMsgDialog dialog = new NoticeMsgDialog(mActivity, obj.optString("message"), new DialogCallback() {
                            @Override
                            public void onCallBack(int position, Object... result) {

                            }
                        });
                        dialog.showDialog(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        }, true);
    }

    // 确认开锁
    private void unlockNow() {
        // Second network step, sent with deviceSn only. A code of 100 sets isUnlock, and any other
        // code shows the server message as a toast.
        Request<String> request = NoHttp.createStringRequest(Api.unlockOnline, RequestMethod.POST);
        request.add("deviceSn", deviceId);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("code") == 100) {
                        isUnlock = true;
                    } else {
                        MyUtils.showToast(mActivity, obj.optString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        }, true);
    }

    // 蓝牙相关
    private BleDevice bleDevice;
    /**
     * Cleared before each scan and set when an advertised serial matches. onScanFinished reads it
     * to decide whether to offer a rescan.
     */
    private boolean hasScanIt;
    /**
     * Set true by either unlock way; nothing in this class sets it back to false.
     */
    public boolean isUnlock;
    /**
     * A new dialog is made for each Bluetooth attempt. It is dismissed on a scan miss or by the
     * BleConnectUtils callback.
     */
    private WaitDialog waitDialog;

    // 初始化蓝牙设备
    public void initBlueTooth() {
        // Re-run on every unlock call, so these settings are applied again each time. Reconnect is
        // set to once with a 5000 ms interval, writes are split into 20-byte packets, and the
        // connect and operation timeouts are 10 s and 5 s.
        BleManager.getInstance().init(MyApplication.mApplication);
        BleManager.getInstance().enableBluetooth();
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);
        // Scans stop after 10 s, which is when onScanFinished decides whether the lock was found.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(10000)       // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    /**
     * The answer to the enable-Bluetooth prompt is handled in onActivityResult.
     */
    public static final int REQUEST_ENABLE_BT = 17; // 同意开启蓝牙

    public static int ACTION_REQUEST_PERMISSIONS = 111;
    /**
     * Location permissions are listed because Android requires them for BLE scanning from version
     * 6.
     */
    public static final String[] bluetoothPermissionList = new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private void unlockByBt() {
        // Checks run in a fixed order: adapter on, permissions granted, location service on. Each
        // failing check starts a system request and returns, and its callback re-enters this
        // method, so the checks begin again from the top until all pass.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            return;
        }

        boolean havePermission = true; // 是否获得了权限
        for (String permission : bluetoothPermissionList) {
            // The non-short-circuit & checks every entry, and a single missing permission requests
            // all four.
            havePermission = havePermission & ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!havePermission) { // 没有获得权限
            ActivityCompat.requestPermissions(mActivity, bluetoothPermissionList, ACTION_REQUEST_PERMISSIONS);
            return;
        }

        // 是否打开了定位功能
        if (!isLocationServicesAvailable(mActivity)) {
            MyUtils.showToast(mActivity, "蓝牙扫描需要开启定位服务！", Gravity.CENTER);
            // The code 19 is matched in onActivityResult, which retries only if location is on by
            // then.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 19);
            return;
        }

        // Reset per attempt, so a match from an earlier scan cannot stop the miss dialog from
        // showing.
        hasScanIt = false;
        waitDialog = new WaitDialog(mActivity);
        waitDialog.setText("正在开锁，请稍后...");
        waitDialog.show();
        scanAndUnLockM();
    }

    private BleConnectUtils bleConnectUtils;
    private void scanAndUnLockM() {
        // Made once and reused for the life of the activity. Its callback dismisses the wait
        // dialog on any result, and position 1 also marks the lock as opened.
        if (bleConnectUtils == null) {
            bleConnectUtils = new BleConnectUtils();
            bleConnectUtils.callback = new DialogCallback() {
                @Override
                public void onCallBack(int position, Object... result) {
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    if (position == 1) {
                        isUnlock = true;
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                    }
                }
            };
        }

        // A scan is started only when no device is cached and Bluetooth is on.
        if (bleDevice == null && BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanStarted(boolean success) {
                    MyUtils.log("onScanStarted:::" + success);
                }

                @Override
                public void onScanning(BleDevice bleDevice) {
                    if (bleDevice == null) {
                        return;
                    }
                    // The advertisement is turned into hex text. Hex characters 14 to 28 (15
                    // characters) are compared exactly with deviceId, so a record shorter than 29
                    // characters cannot match. For a 29-character record, this comparison uses its
                    // last 15 characters.
                    String scanRecord = MyUtils.bytesToHexString(bleDevice.getScanRecord());
                    if (scanRecord.length() < 29) {
                        return;
                    }
                    String deviceSn = scanRecord.substring(14, 29);
                    if (deviceSn.equals(deviceId)) {
                        hasScanIt = true;
                        // The scan is stopped only while it is still running, and then the matched
                        // device is connected.
                        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
                            BleManager.getInstance().cancelScan();
                        }
                        MyUtils.log("扫描到了。。。。");
                        bleConnectUtils.connectDevice(bleDevice);
                    }
                }

                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    // Runs when the scan ends. Only a miss shows the rescan dialog, and any choice
                    // other than position 0 goes back through unlockByBt and its checks.
                    if (!hasScanIt) {
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        // 没有扫描到
                        NoticeMsgDialog dialog = new NoticeMsgDialog(mActivity, "没有扫描到指定设备，是否重新扫描？", new DialogCallback() {
                            @Override
                            public void onCallBack(int position, Object... result) {
                                if (position != 0) { // 重新扫描
                                    unlockByBt();
                                }
                            }
                        });
                        dialog.setRightText("重新扫描").setCancelText("取消").showDialog();
                    }
                }
            });
        } else {
            // A cached device is connected directly, without scanning.
            bleConnectUtils.connectDevice(bleDevice);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from location settings: it retries if location is now on. Otherwise nothing else
        // happens, because 19 matches no other branch.
        if (requestCode == 19) { // 定位服务开启
            if (isLocationServicesAvailable(mActivity)) {
                unlockByBt();
                return;
            }
        }
        // resultCode is ignored and the adapter is checked directly. If Bluetooth is still off,
        // network unlock is offered instead; if it is on, the Bluetooth way is retried.
        if (REQUEST_ENABLE_BT == requestCode) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                NoticeMsgDialog dialog = new NoticeMsgDialog(mActivity, "蓝牙未开启，是否进行网络开锁？", new DialogCallback() {
                    @Override
                    public void onCallBack(int position, Object... result) {
                        if (position != 0) { // 网络开锁
                            unlockOnline();
                        }
                    }
                });
                dialog.setRightText("网络开锁").setCancelText("取消开锁").showDialog();
                return;
            }
            unlockByBt();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACTION_REQUEST_PERMISSIONS) {
            // Every grant is combined with &. An empty grantResults also leaves this true, which
            // re-enters unlockByBt, and that method checks the permissions again.
            boolean result = true;
            for (int i : grantResults) {
                result = result & i == PackageManager.PERMISSION_GRANTED;
            }
            if (result) { // 都同意了
                unlockByBt();
            } else { // 有拒绝的
                // Any denial offers network unlock; a choice other than position 0 runs it.
                NoticeMsgDialog dialog = new NoticeMsgDialog(mActivity, "定位权限授权被拒绝，是否进行网络开锁？", new DialogCallback() {
                    @Override
                    public void onCallBack(int position, Object... result) {
                        if (position != 0) { // 网络开锁
                            unlockOnline();
                        }
                    }
                });
                dialog.setRightText("网络开锁").setCancelText("取消开锁").showDialog();
            }
        }
    }

    /**
     * 判断位置服务（GPS 或网络定位）是否可用
     *
     * @return true 表示开启
     */
    public static boolean isLocationServicesAvailable(Context context) {
        // Called before each scan and again after the user returns from location settings.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled
                = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled
                = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGpsEnabled || isNetworkEnabled;
    }

    /**
     * 点击输入框以外区域时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, and any exception is only printed. The event is always
        // passed to super, so the touched view still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                View v = getCurrentFocus();
                if (isShouldHideKeyboard(v, ev)) {
                    hideKeyboard(v.getWindowToken());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when focus is on an EditText and the touch lies strictly outside its
        // bounds in window coordinates. For a field with left 100 and width 200, x = 150 keeps the
        // keyboard, while x = 300, on the right edge, hides it.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public void hideKeyboard(IBinder token) {
        // A null token does nothing. HIDE_NOT_ALWAYS leaves a keyboard that was opened explicitly
        // in place.
        if (token != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
