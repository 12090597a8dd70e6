/*
 * Keeps the focused input above the soft keyboard by scrolling a content view. On every global
 * layout it measures the keyboard as the gap between the root view's height and the visible
 * frame's bottom. It then scrolls content by how far the focused view's bottom sits below that
 * frame, or back to 0 when no keyboard is shown.
 */
package cn.selbelor.carebedmanage.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出时把输入框顶到键盘上方
 */
public class KeyboardUtil {

    /**
     * The listener stays registered as long as the decor view's tree observer; building this twice
     * for one Activity adds two listeners.
     */
    public KeyboardUtil(final Activity activity, final View content) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 可见区域
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int keyboardHeight = decorView.getRootView().getHeight() - r.bottom;
                View focus = activity.getCurrentFocus();
                int scroll = 0;
                // A gap of a quarter of the root height or less counts as no keyboard; on a 2000
                // px root only a gap over 500 px counts.
                if (keyboardHeight > decorView.getRootView().getHeight() / 4 && focus != null) {
                    // 输入框被键盘遮住的高度
                    int[] location = new int[2];
                    focus.getLocationInWindow(location);
                    // Adding scrollY undoes the shift already applied, giving the full overlap:
                    // bottom at 1500 plus scrollY 0 with visible bottom 1200 gives 300; it is
                    // clamped at 0 when the field is already visible.
                    scroll = Math.max(location[1] + focus.getHeight() + content.getScrollY() - r.bottom, 0);
                }
                // Only scrolls when the target differs, so repeated layout passes don't rescroll.
                if (content.getScrollY() != scroll) {
                    content.scrollTo(0, scroll);
                }
            }
        });
    }
}
