/*
 * Tests the Mine tab's profile display and the avatar change against the test server. The first
 * test waits for the counts, then checks the name, phone, the six counts and the URL Glide loads
 * for the avatar. The second test grants camera and storage permissions and opens
 * PersonInfoActivity from the avatar. It answers the picker with a cropped file, then resumes
 * MainActivity and expects a new avatar URL whose downloaded bytes equal that file. avatarUrl
 * reads the Glide request stored on an ImageView.
 */
package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

import cn.selbelor.carebedmanage.activity.PersonInfoActivity;

/** 作业13：我的（Fragment2）显示姓名、手机、头像和今日/本月/累计单数；个人信息页换头像（选图、上传、updateInfo） */
public class ProfileTest extends AppTestBase {

    @Test
    public void mineShowsWorkerProfileAndCounts() {
        login(WORKER);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_tab2).performClick();
        View mine = main.getWindow().getDecorView();
        // Waiting for tv_all_check to reach 4 lets the asynchronous profile response fill the view
        // before the other fields are read.
        waitFor(() -> text(mine, R.id.tv_all_check).equals("4"));
        assertEquals("张师傅 13800000001", text(mine, R.id.tv_nickname) + " " + text(mine, R.id.tv_mobile));
        // 维修 今日/本月/累计 1/1/2，巡检 2/2/4
        assertEquals("1/1/2 2/2/4", text(mine, R.id.tv_today_fix) + "/" + text(mine, R.id.tv_month_fix) + "/"
                + text(mine, R.id.tv_all_fix) + " " + text(mine, R.id.tv_today_check) + "/"
                + text(mine, R.id.tv_month_check) + "/" + text(mine, R.id.tv_all_check));
        waitFor(() -> avatarUrl(main.findViewById(R.id.iv_avater)).equals(server.url() + "/files/avatar1.png"));
    }

    @Test
    public void changedAvatarIsUploadedSavedAndShownOnMine() throws Exception {
        login(WORKER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MainActivity is built through a controller rather than open, so the test can pause it
        // and later resume it, and the resume makes the Mine page request userInit again.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.ll_tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_avater).performClick();
        PersonInfoActivity info = open(PersonInfoActivity.class, waitForStarted(main, PersonInfoActivity.class));
        // Main is paused while PersonInfoActivity sits on top of it.
        mainController.pause();

        // 相册选图并裁剪：PictureSelector 把裁剪后的图片以 LocalMedia 列表返回
        info.findViewById(R.id.iv_avater).performClick();
        // The avatar click starts the picker for a result; its intent is kept so that
        // receiveResult answers that exact request.
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop_avatar.png");
        // Fixed image bytes are written to crop_avatar.png in the cache dir to act as the cropped
        // picture; they are compared with the served file at the end.
        Files.write(picked.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        media.setCut(true);
        media.setCutPath(picked.getPath());
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitForToast("头像更新成功！");

        // 回到“我的”：userInit 返回新头像地址并显示（Fragment2 一秒内只请求一次 userInit）
        info.finish();
        // 1100 ms is past the one-second window, so the resume triggers a fresh userInit request.
        Thread.sleep(1100);
        mainController.resume();
        String url = server.url() + "/files/avatar_1.png";
        waitFor(() -> avatarUrl(main.findViewById(R.id.iv_avater)).equals(url));
        // Downloading the new URL from the test server confirms that the upload stored exactly the
        // picked bytes.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }
    }

    /** Glide 在 ImageView 上的请求所加载的地址 */
    private static String avatarUrl(ImageView view) {
        // Glide keeps its request in the view tag keyed by glide_custom_view_target_tag; a missing
        // tag gives null, which String.valueOf turns into "null".
        Request request = (Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        String s = String.valueOf(request);
        int i = s.indexOf("[model=");
        // The model is cut from the request's toString between "[model=" (7 characters) and ",
        // transcodeClass". Without the marker, an empty string comes back, so callers keep
        // polling.
        return i < 0 ? "" : s.substring(i + 7, s.indexOf(", transcodeClass", i));
    }
}
