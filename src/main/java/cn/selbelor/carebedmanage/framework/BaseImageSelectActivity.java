/*
 * Activity base for picking and uploading up to TOTAL_COUNT images shown in a grid. An adapter
 * callback either deletes an entry or checks storage and camera permissions and opens the picker.
 * The picked paths come back in onActivityResult and are uploaded one at a time by upLoad. Each
 * accepted upload appends the server's data object to imageArr and the local path to pathList, and
 * getImageString later joins the stored URLs into one string.
 */
package cn.selbelor.carebedmanage.framework;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.adapter.ImageSelectAdapter;
import cn.selbelor.carebedmanage.dialog.PermissonNoticeDialog;
import cn.selbelor.carebedmanage.net.Api;
import cn.selbelor.carebedmanage.nohttp.CallServer;
import cn.selbelor.carebedmanage.nohttp.HttpListener;
import cn.selbelor.carebedmanage.utils.AtyUtils;
import cn.selbelor.carebedmanage.utils.GlideEngine;
import cn.selbelor.carebedmanage.utils.MyUtils;
import cn.selbelor.carebedmanage.utils.aimg.ImageSizeUtil;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseImageSelectActivity extends BaseActivity {
    /*******************
     * 图片选择器
     *******************/
    public int TOTAL_COUNT = 9;
    /**
     * Sent as the busType form field with every upload; empty unless a subclass sets it.
     */
    public String busType = "";
    /**
     * pathList and imageArr are appended together in the same success branch, so entry i in each
     * refers to the same image.
     */
    public List<String> pathList = new ArrayList<>();
    public JSONArray imageArr = new JSONArray();
    public ImageSelectAdapter imageSelectAdapter;
    public final String[] permissionList3 = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * 初始化图片选择器
     */
    public void initSelectGridView() {
        GridView ivSelectImgs = (GridView) this.findViewById(R.id.iv_select_imgs);
        ivSelectImgs.setAdapter(imageSelectAdapter = new ImageSelectAdapter(mActivity, pathList, false));
        imageSelectAdapter.setCallBack(new DialogCallback() {
            @Override
            public void onCallBack(int resultCode, Object... args) {
                // The adapter reports -1 for a delete, with the position in args[0], and this only
                // removes from imageArr; any other code means add more images.
                if (resultCode == -1) {
                    int position = (int) args[0];
                    imageArr.remove(position);
                } else {
                    //权限检查部分
                    boolean isGranted = true;
                    for (String permission : permissionList3) {
                        // The non-short-circuit & accumulates every check, so all three
                        // permissions must be granted to skip the notice dialog.
                        isGranted = isGranted & ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
                    }
                    // When all permissions are already held, the picker is capped at the remaining
                    // slots; with 9 allowed and 4 already shown, up to 5 can be chosen.
                    if (!isGranted) {
                        PermissonNoticeDialog dialog = new PermissonNoticeDialog(mActivity, "选取相册图片和拍照，需要您授权<读取手机存储权限>及<手机摄像头访问权限>。", new DialogCallback() {
                            @Override
                            public void onCallBack(int resultCode, Object... args) {
                                if (resultCode == 1) {
                                    // Request code 12 is matched in onRequestPermissionsResult,
                                    // which opens the picker once the grant arrives.
                                    ActivityCompat.requestPermissions(mActivity, permissionList3, 12);
                                }
                            }
                        });
                        dialog.showDialog();
                    }
                    else
                        selectMorePic(TOTAL_COUNT - pathList.size());
                }
            }
        });
    }

    /**
     * 打开图片选择器
     */
    public void selectMorePic(int total) {
        // Multiple selection with the camera option and no cropping; the chosen media return
        // through onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(total)
                .isSingleDirectReturn(true)
                .isCamera(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isGranted = true;
        // Every result must be granted; an empty grantResults array leaves isGranted true.
        for (int grantResult : grantResults) {
            isGranted = isGranted & grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (!isGranted) {
            Toast.makeText(mActivity, "权限已被拒绝，请在应用中心手动开启权限", Toast.LENGTH_SHORT).show();
        } else {
            switch (requestCode) {
                case 12:
                    selectMorePic(TOTAL_COUNT - pathList.size());
                    break;
            }
        }
    }

    /**
     * 图片选择结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed activity result is ignored entirely, before any request code is
        // examined.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                List<String> stringList = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    // The real path is preferred, and getPath is the fallback when it is empty.
                    String path = selectList.get(i).getRealPath();
                    MyUtils.log(path);
                    if (TextUtils.isEmpty(path)) {
                        path = selectList.get(i).getPath();
                        MyUtils.log(path);
                    }
                    stringList.add(path);
                }
                // The chain starts at index 0 and needs at least one path, since upLoad reads
                // list.get(index) at once.
                upLoad(stringList, 0, "image");
                break;
        }
    }

    /**
     * 逐张上传图片，成功后加入列表
     */
    public void upLoad(List<String> list, int index, String type) {
        // One POST per image; the next image is sent only from this request's success callback, so
        // uploads run strictly in sequence.
        final Request<String> request = NoHttp.createStringRequest(Api.upload, RequestMethod.POST);
        // The bitmap from ImageSizeUtil.getSmallBitmap is written out by AtyUtils.saveFile, and
        // that file is sent as the file form field.
        Bitmap bitmap = ImageSizeUtil.getSmallBitmap(list.get(index));
        request.add("file", AtyUtils.saveFile(bitmap));
        request.add("busType", busType);
        CallServer.getRequestInstance().add(mActivity, request, new HttpListener() {
            @Override
            public void onSucceed(int what, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A response code of 100 means the upload was accepted; any other code shows
                    // the server message and adds nothing.
                    if (object.getInt("code") == 100) {
                        JSONObject dataJson = object.getJSONObject("data");
                        // Only the "image" type updates the lists and refreshes the grid; other
                        // type values just move on to the next file.
                        switch (type) {
                            case "image":
                                imageArr.put(dataJson);
                                pathList.add(list.get(index));
                                imageSelectAdapter.notifyDataSetChanged();
                                break;
                        }
                    } else {
                        MyUtils.showToast(mActivity, object.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The chain advances even after a rejected response or a JSON error; for a list of
                // 3 it sends indices 0, 1 and 2, then stops.
                if (index != list.size()-1)
                    upLoad(list, index + 1, type);
            }

            @Override
            public void onFailed(int what, Response response) {
                // A network failure ends the chain, so the images after this index are not
                // uploaded.
                MyUtils.log("失败 返回的:" + response.responseCode() + "\n" + "数据：：" + response.getException().toString());
                MyUtils.showToast(mActivity, "网络访问失败，请检查网络/NETWORK ERROR. ");
            }
        }, true);
    }

    /**
     * Joins the "url" field of each uploaded entry with commas, so entries with urls a and b give
     * "a,b"; an entry without url adds an empty segment, and an empty array gives an empty string.
     */
    public String getImageString() throws JSONException {
        StringBuilder imagesBuilder = new StringBuilder();
        for (int i = 0; i < imageArr.length(); i++) {
            JSONObject image = imageArr.getJSONObject(i);
            String imageUrl = image.optString("url");
            if (imagesBuilder.length() > 0) imagesBuilder.append(",");
            imagesBuilder.append(imageUrl);
        }
        return imagesBuilder.toString();
    }
}
