/*
 * Checks the home page counts and tiles for both roles. Each test logs in, opens MainActivity and
 * waits until the first count label shows the expected figure. It then reads the other counts
 * directly, relying on them being filled by then. tap clicks a tile and returns the intent it
 * started, whose component names the list activity. The director test then logs in as the worker
 * within the same test, showing that the layout follows the latest login.
 */
package cn.selbelor.carebedmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import cn.selbelor.carebedmanage.activity.AllCheckListActivity;
import cn.selbelor.carebedmanage.activity.CheckListActivity;
import cn.selbelor.carebedmanage.activity.ProblemFixListActivity;
import cn.selbelor.carebedmanage.activity.RandomCheckOrderListActivity;

/** 作业4：首页（Fragment1）各类待处理数量；每个入口打开对应列表；工人与主管的首页布局 */
public class HomeTest extends AppTestBase {

    @Test
    public void workerHomeShowsPendingCountsAndTilesOpenTheirLists() {
        login(WORKER);
        MainActivity main = open(MainActivity.class, null);
        // The worker has 3 pending repair orders and 2 each of the other kinds, according to the
        // server's data.
        waitFor(() -> text(main, R.id.tv_fix_count).equals("待处理：3"));
        assertEquals("待处理：2", text(main, R.id.tv_watch_count));
        assertEquals("待处理：2", text(main, R.id.tv_all_count));

        assertEquals(ProblemFixListActivity.class.getName(), tap(main, R.id.ll_fix_list).getComponent().getClassName());
        assertEquals(CheckListActivity.class.getName(), tap(main, R.id.ll_check_list).getComponent().getClassName());
        assertEquals(AllCheckListActivity.class.getName(), tap(main, R.id.ll_allcheck_list).getComponent().getClassName());
    }

    /** 主管首页多一个抽检入口（数量、打开抽检列表）；之后工人登录又回到没有抽检入口的布局 */
    @Test
    public void directorLayoutAddsRandomCheckTileWorkerLayoutDoesNot() {
        login(DIRECTOR);
        MainActivity main = open(MainActivity.class, null);
        // The same tile shows 7 for the director against 3 for the worker, so the count depends on
        // the logged-in role.
        waitFor(() -> text(main, R.id.tv_fix_count).equals("待处理：7"));
        assertEquals("待处理：2", text(main, R.id.tv_all_count2));
        Intent random = tap(main, R.id.ll_somecheck_list);
        assertEquals(RandomCheckOrderListActivity.class.getName(), random.getComponent().getClassName());

        login(WORKER);
        MainActivity workerMain = open(MainActivity.class, null);
        waitFor(() -> text(workerMain, R.id.tv_fix_count).equals("待处理：3"));
        // The worker layout has no random-check tile at all, so findViewById returns null rather
        // than a hidden view.
        assertNull(workerMain.findViewById(R.id.ll_somecheck_list));
    }

    private static Intent tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what that
        // click started.
        return shadowOf(main).getNextStartedActivity();
    }
}
