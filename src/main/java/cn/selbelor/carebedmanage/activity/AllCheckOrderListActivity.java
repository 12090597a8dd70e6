/*
 * Shows three lists of inspection orders in a ViewPager, one AllCheckListFragment per page, each
 * given its page index 0 to 2, with three tab headers whose look follows the selected page. Tab
 * clicks and page swipes both go through perform, which restyles the headers and moves the pager.
 * A page being selected, the activity resuming, or an EventBus MessageEvent of type 9 or 10 makes
 * the current fragment reload through its initData. perform relies on textViewList and lineList
 * filled by initTab, and on vp_content set in initViews. The activity registers on EventBus when
 * created and unregisters in onDestroy.
 */
package cn.selbelor.carebedmanage.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.domain.MessageEvent;
import cn.selbelor.carebedmanage.fragment.AllCheckListFragment;
import cn.selbelor.carebedmanage.framework.BaseScannerActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全检工单列表
 */

public class AllCheckOrderListActivity extends BaseScannerActivity implements View.OnClickListener {
    /**
     * Stays false until the first onResume finishes, so onResume reloads the current page only on
     * later resumes.
     */
    private boolean isResume;
    /**
     * Index i holds the fragment for page i, in the same order as listTitle; the adapter, the
     * listeners and the event handler all look fragments up by pager position here.
     */
    public List<AllCheckListFragment> fragmentList = new ArrayList<>();
    public ViewPager vp_content;
    /**
     * textViewList and lineList are parallel: index i is the title and underline of tab i, and
     * perform walks both with the same index.
     */
    private List<TextView> textViewList = new ArrayList<>();
    private List<View> lineList = new ArrayList<>();
    private List<String> listTitle;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_problem_order);
        setTitlePadding();
        setTitleText("全检工单");
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because it touches the fragment's views; types 10 and 9 both reload
     * only the visible page, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(MessageEvent event) {
        if (event.type == 10) {
            fragmentList.get(vp_content.getCurrentItem()).initData();
        } else if (event.type == 9) {
            fragmentList.get(vp_content.getCurrentItem()).initData();
        }
    }

    @Override
    public void initViews() {
        initTab();
        vp_content = (ViewPager) findViewById(R.id.vp_content);

        listTitle = new ArrayList<>();
        listTitle.add("进行中");
        listTitle.add("已完成");
        listTitle.add("已超时");

        for (int i = 0; i < listTitle.size(); i++) {
            AllCheckListFragment fragment = new AllCheckListFragment();
            fragment.index = i;
            fragmentList.add(fragment);
        }

        // A limit of size minus 1, here 2, keeps all three pages alive, so a fragment's state
        // survives swiping across the others.
        vp_content.setOffscreenPageLimit(listTitle.size() - 1);
        vp_content.setAdapter(new OrderListViewPager(getSupportFragmentManager()));

        // This listener and the one added in initData both fire on page selection, and each calls
        // initData on the selected fragment.
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentList.get(position).initData();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume only the flag is set; each later return to this screen reloads the
        // visible page.
        if (isResume) fragmentList.get(vp_content.getCurrentItem()).initData();
        isResume = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tab_1:
                perform(0);
                break;
            case R.id.rl_tab_2:
                perform(1);
                break;
            case R.id.rl_tab_3:
                perform(2);
                break;
        }
    }

    @Override
    public void onScanResult(String result) {

    }

    /**
     * Each tab matching selectIndex gets a visible underline, bold 15sp text and colour #1d1d1d,
     * and every other tab a hidden underline, normal 14sp text and #666666; for example perform(1)
     * highlights only the second tab. The pager is moved last.
     */
    private void perform(int selectIndex) {
        for (int i = 0; i < textViewList.size(); i++) {
            TextView textView = textViewList.get(i);
            lineList.get(i).setVisibility(i == selectIndex ? View.VISIBLE : View.GONE);
            textView.setTypeface(Typeface.defaultFromStyle(i == selectIndex ? Typeface.BOLD : Typeface.NORMAL));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == selectIndex ? 15 : 14);
            textView.setTextColor(Color.parseColor(i == selectIndex ? "#1d1d1d" : "#666666"));
        }
        vp_content.setCurrentItem(selectIndex);
    }

    @Override
    public void initData() {
        // The index extra picks the starting tab and defaults to 0.
        perform(getIntent().getIntExtra("index", 0));
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header styling in step when the page changes by swipe rather than by
                // tab click.
                perform(position);
                fragmentList.get(position).initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTab() {
        findViewById(R.id.rl_tab_1).setOnClickListener(this);
        findViewById(R.id.rl_tab_2).setOnClickListener(this);
        findViewById(R.id.rl_tab_3).setOnClickListener(this);

        TextView tv_text_1 = (TextView) findViewById(R.id.tv_text_1);
        TextView tv_text_2 = (TextView) findViewById(R.id.tv_text_2);
        TextView tv_text_3 = (TextView) findViewById(R.id.tv_text_3);
        textViewList.add(tv_text_1);
        textViewList.add(tv_text_2);
        textViewList.add(tv_text_3);

        View v_line_1 = findViewById(R.id.v_line_1);
        View v_line_2 = findViewById(R.id.v_line_2);
        View v_line_3 = findViewById(R.id.v_line_3);
        lineList.add(v_line_1);
        lineList.add(v_line_2);
        lineList.add(v_line_3);
    }


    /**
     * Returns the fragments built in initViews instead of creating new ones, so the index set on
     * each fragment is kept; the page count comes from listTitle.
     */
    class OrderListViewPager extends FragmentPagerAdapter {
        public OrderListViewPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return listTitle.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateThisActivity.
        EventBus.getDefault().unregister(this);
    }
}
