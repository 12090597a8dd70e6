/*
 * Checks MainActivity's bottom tabs and back-key handling under Robolectric. Clicking tab 2 shows
 * the page holding tv_nickname and hides the fix-list entry, and tab 1 reverses that. Two back
 * presses finish the activity, with a toast after the first press.
 */
package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 作业18：主页底部两个标签切换首页（Fragment1）与我的（Fragment2）；连按两次返回键退出 */
public class MainTabsTest extends AppTestBase {

    @Test
    public void tappingTabsSwapsHomeAndMine() {
        login(WORKER);
        MainActivity main = open(MainActivity.class, null);
        assertTrue(main.findViewById(R.id.ll_fix_list).isShown());
        // tv_nickname is not in the window's view tree until tab 2 is clicked for the first time.
        assertNull(main.findViewById(R.id.tv_nickname));

        main.findViewById(R.id.ll_tab2).performClick();
        // Idling the main looper lets work posted by the click run before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.tv_nickname).isShown());
        assertFalse(main.findViewById(R.id.ll_fix_list).isShown());

        main.findViewById(R.id.ll_tab1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.ll_fix_list).isShown());
        // Tab 1 hides the second page rather than removing it, so tv_nickname is still found but
        // no longer shown.
        assertFalse(main.findViewById(R.id.tv_nickname).isShown());
    }

    @Test
    public void backPressedTwiceLeavesTheApp() {
        login(WORKER);
        MainActivity main = open(MainActivity.class, null);
        pressBack(main);
        assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast());
        // The first press only warns; the activity keeps running.
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    private static void pressBack(MainActivity main) {
        // Both ACTION_DOWN and ACTION_UP are sent, as a real key press would send them, and then
        // the looper is idled so the toast or the finish is processed before the asserts.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
