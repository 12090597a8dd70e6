/*
 * Adds QR scanning on top of the image-select base. scanner either starts at once or first asks
 * the server to validate the scan route, and checkAndScan makes sure the camera permission is
 * held, asking through a notice dialog if needed, before starting CaptureActivity with request
 * code 10. The returned text is cut down to the value after deviceSn= or id= when it is a web link
 * and then handed to the subclass through onScanResult. Permission grants for code 151 resume the
 * same launch.
 */
package cn.selbelor.carebedmanage.framework;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.selbelor.carebedmanage.dialog.NoticeMsgDialog;
import cn.selbelor.carebedmanage.dialog.PermissonNoticeDialog;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.MyUtils;

import com.skateboard.zxinglib.CaptureActivity;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * 获取扫码结果
 */
public abstract class BaseScannerActivity extends BaseImageSelectActivity {

    /*************
     * 扫码
     *************/
    //因为要启动相机了，所以要动态获取权限
    public final String[] permissionCamera = new String[]{Manifest.permission.CAMERA};
    /**
     * Kept distinct from code 12, which the image-select base uses for its own permission request.
     */
    public static final int ACTION_CAMERA_REQUEST_PERMISSIONS = 151;

    /**
     * 扫码结果，子类实现具体的细节
     */
    public abstract void onScanResult(String str);

    /**
     * 扫码结果，解析出设备编号后交给子类
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so image-picker results are still handled; the scan branch below does
        // not depend on RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only a result where both the request code and the result code are 10 is treated as a
        // scan.
        if (requestCode == 10 && resultCode == 10) {
            //链接形式时截取deviceSn或id参数之后的内容
            String str = data.getStringExtra("key_data");
            // For text starting with http, deviceSn= is checked before id=, and everything after
            // the marker is kept, any later parameters included; with "deviceSn=ABC" at the end of
            // the link, "ABC" is passed on. Other text passes through unchanged.
            if (str.startsWith("http")) {
                if (str.contains("deviceSn="))
                    str = str.substring(str.indexOf("deviceSn=") + 9);
                else if (str.contains("id="))
                    str = str.substring(str.indexOf("id=") + 3);
            }
            onScanResult(str);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class has already handled the result in super; this branch reacts only to the
        // camera code and launches the scanner once it is granted.
        if (requestCode == ACTION_CAMERA_REQUEST_PERMISSIONS) {
            boolean isGranted = true;
            for (int grantResult : grantResults) {
                isGranted = isGranted & grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (!isGranted) {
                Toast.makeText(mActivity, "权限已被拒绝，请在应用中心手动开启权限", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(mActivity, CaptureActivity.class);
                startActivityForResult(intent, 10);
            }
        }
    }

    /**
     * type为0时直接扫码，否则先校验扫码路线，通过后再扫码
     */
    public void scanner(String mac, String inspectionId, int type) {
        MyUtils.log("type====== " + type);
        // Type 0 skips the server route check and goes straight to the permission check and scan.
        if (type == 0) {
            checkAndScan();
        } else {
            Request<String> request = NoHttp.createStringRequest(Api.scanRoute, RequestMethod.POST);
            request.add("deviceSn", mac);
            request.add("inspectionId", inspectionId);
            // The route check sends the device number, inspection id and type; the scanner opens
            // only if the server answers with code 100.
            request.add("type", type);
            CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
                @Override
                public void onSucceed(int what, String response) {
                    try {
                        /*构造一个json对象,并将String放进去*/
                        JSONObject object = new JSONObject(response);
                        if (object.getInt("code") == 100) {
                            checkAndScan();
                        } else {
                            // A rejected route shows the server message in a dialog whose callback
                            // does nothing, so no scan starts.
                            NoticeMsgDialog noticeDialog = new NoticeMsgDialog(mActivity, object.optString("message"), new DialogCallback() {
                                @Override
                                public void onCallBack(int resultCode, Object... args) {
                                }
                            });
                            noticeDialog.showDialog(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int what, Response response) {
                    // On network failure only a toast is shown and the scanner is not opened.
                    MyUtils.log("失败 返回的:" + response.responseCode() + "\n" + "数据：：" + response.getException().toString());
                    MyUtils.showToast(mActivity, "网络访问失败，请检查网络/NETWORK ERROR. ");
                }
            }, true);
        }

    }

    /**
     * Shared by both branches of scanner; with the permission missing, the scanner opens only
     * after the user accepts the notice and the grant arrives in onRequestPermissionsResult.
     */
    private void checkAndScan() {
        boolean isGranted = true;
        for (String s : permissionCamera) {
            isGranted = isGranted & ContextCompat.checkSelfPermission(mActivity, s) == PackageManager.PERMISSION_GRANTED;
        }
        if (!isGranted) {
            PermissonNoticeDialog dialog = new PermissonNoticeDialog(mActivity, "使用扫一扫功能，需要您授权<手机摄像头访问权限>。", new DialogCallback() {
                @Override
                public void onCallBack(int resultCode, Object... args) {
                    if (resultCode == 1) {
                        ActivityCompat.requestPermissions(mActivity, permissionCamera, ACTION_CAMERA_REQUEST_PERMISSIONS);
                    }
                }
            });
            dialog.showDialog();
        } else {
            Intent intent = new Intent(mActivity, CaptureActivity.class);
            startActivityForResult(intent, 10);
        }
    }


}
