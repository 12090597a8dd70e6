package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.skateboard.zxinglib.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import cn.selbelor.carebedmanage.activity.LoginActivity;
import cn.selbelor.carebedmanage.fragment.Fragment1;
import cn.selbelor.carebedmanage.utils.SpUtils;
import stubserver.StubServer;

/**
 * 测试基类：每个测试起一个新的替身服务器（同一端口，种子数据重新加载），App 通过 carebed.server 指向它。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String WORKER = "13800000001";
    public static final String DIRECTOR = "13800000002";
    protected static StubServer server;
    private static int port;

    @Before
    public void startServer() throws Exception {
        // 每个测试像新进程一样开始：清掉上一测试留下的静态状态
        resetStatic(SpUtils.class, "sharedPreferences");
        resetStatic(EventBus.class, "defaultInstance");
        MainActivity.activity = null;
        Fragment1.isMana = false;
        server = StubServer.start(port);
        port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        System.setProperty("carebed.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void resetStatic(Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** 等到条件成立：网络回调在后台线程，结果回到主线程 */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("等待超时");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 等到 activity 启动了下一个页面，返回其 Intent */
    public static Intent waitForStarted(Activity activity, Class<?> target) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(target.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static <T extends Activity> T open(Class<T> clazz, Intent intent) {
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    public static <T extends Activity> T open(Intent intent, Class<T> clazz) {
        return open(clazz, intent.setClassName("cn.selbelor.carebedmanage", clazz.getName()));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rl_list);
    }

    /** 服务器重启（登录失效）后下拉刷新 page 里的列表：服务器拒绝并提示，列表被告知数据已清空，不留旧行 */
    public static void refreshAfterSessionLost(View page) {
        server.stop();
        server = StubServer.start(port);
        RecyclerView rv = page.findViewById(R.id.rl_list);
        boolean[] told = new boolean[1];
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        ((TwinklingRefreshLayout) page.findViewById(R.id.refresh)).startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForToast("登录已失效，请重新登录");
        assertTrue(told[0]);
        waitFor(() -> rv.getChildCount() == rv.getAdapter().getItemCount());
    }

    /** 扫码宿主：等 from 打开 CaptureActivity，像 Android 在它结束后那样交回 resultCode 10 与 key_data */
    public static void scan(Activity from, String code) {
        Intent capture = waitForStarted(from, CaptureActivity.class);
        shadowOf(from).receiveResult(capture, 10, new Intent().putExtra("key_data", code));
    }

    /** 相册宿主：在表单上点“加号”，等 PictureSelector 打开，交回 count 张真实的小图片 */
    public static void pickPhotos(Activity form, int count) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = form.findViewById(R.id.iv_select_imgs);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 400);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_img2).performClick();
        Intent gallery = waitForStarted(form, PictureSelectorActivity.class);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            ImageIO.write(new BufferedImage(12, 8, BufferedImage.TYPE_INT_RGB), "png", f);
            LocalMedia m = new LocalMedia();
            m.setPath("content://media/external/images/media/" + (100 + i));
            m.setRealPath(f.getAbsolutePath());
            m.setMimeType("image/png");
            picked.add(m);
        }
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    /** 用登录页登录（与用户一样：输入手机号、密码，勾选协议，点登录） */
    public static void login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.tv_commit).performClick();
        waitForStarted(login, MainActivity.class);
    }
}
