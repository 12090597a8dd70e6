/*
 * Opens the finished-repair detail for order 1004 with the extras a list click would pass, then
 * taps the second of its two thumbnails. It checks that the started intent carries both image URLs
 * in grid order. It also checks that WatchPhotoListActivityNet starts on index 1 with a 1-based
 * page counter that follows the pager.
 */
package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.selbelor.carebedmanage.activity.FixFinishOrderDetailActivity;
import cn.selbelor.carebedmanage.activity.WatchPhotoListActivityNet;

/** 作业16：已完成工单的缩略图 -> WatchPhotoListActivityNet 全屏翻看，从点的那张开始 */
public class PhotoTest extends AppTestBase {

    @Test
    public void thumbnailOpensPagedPhotosAtTappedIndex() {
        login(WORKER);
        // 工人1 已完成的维修单 1004 带 2 张图（如列表点击时带的参数）
        FixFinishOrderDetailActivity detail = open(FixFinishOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FixFinishOrderDetailActivity.class)
                        .putExtra("id", "1004").putExtra("status", "1"));
        GridView grid = detail.findViewById(R.id.iv_show_imgs);
        waitFor(() -> grid.getChildCount() == 2);
        // Clicking index 1 should start the viewer on that same page.
        grid.getChildAt(1).performClick();

        Intent photos = shadowOf(detail).getNextStartedActivity();
        // The path extra is a serializable list of absolute URLs built from the server base, in
        // grid order.
        assertEquals(Arrays.asList(server.url() + "/files/photo1.png", server.url() + "/files/avatar2.png"),
                photos.getSerializableExtra("path"));
        WatchPhotoListActivityNet watch = open(WatchPhotoListActivityNet.class, photos);
        ViewPager pager = watch.findViewById(R.id.vp_content);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The counter is position plus one over the count: index 1 of 2 shows 2/2, and after
        // setCurrentItem(0) it shows 1/2.
        assertEquals("2/2", text(watch, R.id.tv_pagenum));
        pager.setCurrentItem(0);
        assertEquals("1/2", text(watch, R.id.tv_pagenum));
    }
}
