/*
 * Shows the user's stored avatar and lets them replace it, or open the phone-change screen.
 * Tapping the avatar checks storage and camera permissions. If any is missing, it explains and
 * requests them through PermissonNoticeDialog; otherwise it opens a single-image picker with
 * square cropping. The cropped file from onActivityResult is uploaded, and the returned URL is
 * stored in url. changeAvatar then posts that URL as the new avatar, saves it under the avatar key
 * in SpUtils and reloads the image. The two requests must run in that order, because changeAvatar
 * reads url rather than taking a parameter.
 */
package cn.selbelor.carebedmanage.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.dialog.PermissonNoticeDialog;
import cn.selbelor.carebedmanage.framework.BaseActivity;
import cn.selbelor.carebedmanage.framework.DialogCallback;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.GlideEngine;
import cn.selbelor.carebedmanage.utils.JustGlide;
import cn.selbelor.carebedmanage.utils.MyUtils;
import cn.selbelor.carebedmanage.utils.SpUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Written in uploadImage's success callback and read by changeAvatar, so it holds the URL of
     * the most recent upload.
     */
    private String url;
    private ImageView iv_avater;
    /**
     * All three must be granted before the picker opens; request code 12 is used when asking for
     * them.
     */
    public final String[] permissionList3 = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
    };
    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_person_info);
        setTitlePadding();
        setTitleText("个人信息");
    }

    @Override
    public void initViews() {
        findViewById(R.id.ll_exchange_pwd).setOnClickListener(this);
        iv_avater=(ImageView) findViewById(R.id.iv_avater);
        iv_avater.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Loads the URL saved under the avatar key, which changeAvatar updates after the server
        // accepts a change.
        JustGlide.justGlide(mActivity,SpUtils.getString(mActivity,"avatar",""),iv_avater);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_avater:
                boolean isGranted = true;
                for (String per : permissionList3) {
                    int i = ContextCompat.checkSelfPermission(mActivity, per);
                    // ANDs each check into isGranted, so one denied permission is enough for
                    // false; for example, storage granted but camera denied gives false and shows
                    // the notice dialog.
                    isGranted &= i == PackageManager.PERMISSION_GRANTED;
                }

                if(!isGranted){
                    new PermissonNoticeDialog(mActivity, "选取相册图片和拍照，需要您授权<读取手机存储权限>及<手机摄像头访问权限>。", new DialogCallback() {
                        @Override
                        public void onCallBack(int result, Object... obj) {
                            // Result 0 does nothing; result 1 asks the system for all three
                            // permissions with request code 12. The picker is not opened from this
                            // callback.
                            switch (result){
                                case 0:
                                    break;
                                case 1:
                                    ActivityCompat.requestPermissions(mActivity, permissionList3,12);
                                    break;
                            }
                        }
                    }).showDialog();
                }else {
                    selectPic();
                }
                break;
            case R.id.ll_exchange_pwd:
                startActivity(new Intent(mActivity,FixMobileActivity.class));
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return before the result list is read.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {

            // selectPic asks for single selection with cropping, so the first entry's cut path is
            // the file uploaded.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            uploadImage(selectList.get(0).getCutPath());
        }
        // Camera results take the same upload path as gallery picks.
        if (requestCode == PictureConfig.REQUEST_CAMERA) {

            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            uploadImage(selectList.get(0).getCutPath());
        }
    }

    private void uploadImage( String imgPath){

        Request<String> request = NoHttp.createStringRequest(Api.upload, RequestMethod.POST);
        // Multipart POST carrying the image under field file, with busType avatar.
        request.add("file", new File(imgPath));
        request.add("busType", "avatar");
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 100) {
                        JSONObject json = jsonObject.getJSONObject("data");
                        // Stores the returned URL before calling changeAvatar, which reads the
                        // field.
                        url=json.optString("url");
                        changeAvatar();

                    } else {
                        MyUtils.showToast(mActivity, jsonObject.optString("message"));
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
    private void changeAvatar() {

        Request<String> request = NoHttp.createStringRequest(Api.updateInfo, RequestMethod.POST);
        request.add("avatar", url);

        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 100) {
                        // Requires a data object in the reply; if it is missing, the JSONException
                        // skips saving, reloading and the success toast.
                        jsonObject.getJSONObject("data");
                        // Saved locally only after the server accepts it, so initData shows the
                        // new avatar on later visits.
                        SpUtils.putData(mActivity,"avatar",url);
                        JustGlide.justGlide(mActivity,url,iv_avater);

                        MyUtils.showToast(mActivity, "头像更新成功！");

                    } else {
                        MyUtils.showToast(mActivity, jsonObject.optString("message"));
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
    /**
     * The result returns to onActivityResult under CHOOSE_REQUEST; isCamera adds a camera entry
     * inside the gallery, and isSingleDirectReturn returns right after the single pick.
     */
    public void selectPic() {

        // 进入相册，单选并裁剪为正方形
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCamera(true)

                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(true)  // 是否裁剪
                .withAspectRatio(1,1)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }
}
