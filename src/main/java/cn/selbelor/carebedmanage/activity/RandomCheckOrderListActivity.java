/*
 * Reuses the tabbed fault-order layout for spot-check orders: there are two
 * RandomCheckListFragment tabs (pending and completed), and the third header is hidden. As in the
 * fault list, a fragment reloads when its page is selected, on every resume after the first, and
 * on type 9 or 10 events. startScan stores a device serial and an inspection order id before it
 * starts the inherited scanner. onScanResult compares the scanned id with that serial and opens
 * CommitCheckFormActivity only when they match.
 */
package cn.selbelor.carebedmanage.activity;

import android.content.Intent;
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
import cn.selbelor.carebedmanage.fragment.RandomCheckListFragment;
import cn.selbelor.carebedmanage.framework.BaseScannerActivity;
import cn.selbelor.carebedmanage.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RandomCheckOrderListActivity extends BaseScannerActivity implements View.OnClickListener {

    public ViewPager vp_content;
    /**
     * One fragment per title; its list index is its page index. Every fragment is built with
     * random set to true.
     */
    public List<RandomCheckListFragment> fragmentList = new ArrayList<>();
    private List<String> listTitle;
    private List<TextView> textViewList = new ArrayList<>();
    /**
     * Three underline views are collected although only two pages exist. perform goes through all
     * three, so the hidden third header is simply styled as unselected.
     */
    private List<View> lineList = new ArrayList<>();
    private boolean isResume;
    /**
     * Set by startScan; onScanResult reads them to check the scan and to build the next intent.
     */
    private String deviceSn;
    private String orderInspectionId;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_problem_order);
        setTitlePadding();
        setTitleText("抽检工单");
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChanged(MessageEvent event) {
        // Both event types reload only the page currently shown.
        if (event.type == 10) {
            RandomCheckListFragment orderListFragment = fragmentList.get(vp_content.getCurrentItem());
            orderListFragment.initData();
        } else if (event.type == 9) {
            RandomCheckListFragment orderListFragment = fragmentList.get(vp_content.getCurrentItem());
            orderListFragment.initData();
        }
    }

    @Override
    public void initViews() {
        initTab();
        vp_content = findViewById(R.id.vp_content);
        listTitle = new ArrayList<>();
        listTitle.add("待处理");
        listTitle.add("已完成");
        // Only two titles exist, so the third header is hidden; initTab still attaches its click
        // listener.
        findViewById(R.id.rl_tab_3).setVisibility(View.GONE);
        for (int i = 0; i < listTitle.size(); i++) {
            RandomCheckListFragment listFragment = new RandomCheckListFragment();
            listFragment.index = i;
            // random is set on each fragment here; what it changes is decided inside
            // RandomCheckListFragment.
            listFragment.random = true;
            fragmentList.add(listFragment);
        }
        // No offscreen limit is set; with two pages, the ViewPager default of one keeps both pages
        // attached.
        vp_content.setAdapter(new OrderListViewPager(getSupportFragmentManager()));
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                RandomCheckListFragment orderListFragment = fragmentList.get(i);
                orderListFragment.initData();

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //隐藏扫描图标
        findViewById(R.id.iv_scan_2_).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume. Later resumes, such as coming back from the check form,
        // reload the current page.
        if (isResume) {
            RandomCheckListFragment orderListFragment = fragmentList.get(vp_content.getCurrentItem());
            orderListFragment.initData();
        }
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

    /**
     * Same styling as the fault list: the selected header is bold, 15sp and dark with its
     * underline shown, and the others are 14sp and grey. The loop covers all three headers,
     * whatever the page count.
     */
    private void perform(int position) {
        for (int i = 0; i < textViewList.size(); i++) {
            TextView view = textViewList.get(i);
            lineList.get(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
            view.setTypeface(Typeface.defaultFromStyle(i == position ? Typeface.BOLD : Typeface.NORMAL));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? 15 : 14);
            view.setTextColor(Color.parseColor(i == position ? "#1d1d1d" : "#666666"));
        }
        vp_content.setCurrentItem(position);
    }


    @Override
    public void initData() {
        // Starting page from the intent's "index" extra; 0 when the extra is absent.
        int index = getIntent().getIntExtra("index", 0);
        perform(index);
        // Keeps the header styling in step on swipes and reloads the fragment that was selected.
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                perform(arg0);
                RandomCheckListFragment orderListFragment = fragmentList.get(arg0);
                orderListFragment.initData();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initTab() {
        findViewById(R.id.rl_tab_1).setOnClickListener(this);
        findViewById(R.id.rl_tab_2).setOnClickListener(this);
        findViewById(R.id.rl_tab_3).setOnClickListener(this);
        TextView tvText1 = findViewById(R.id.tv_text_1);
        TextView tvText2 = findViewById(R.id.tv_text_2);
        TextView tvText3 = findViewById(R.id.tv_text_3);
        textViewList.add(tvText1);
        textViewList.add(tvText2);
        textViewList.add(tvText3);

        View vLine1 = findViewById(R.id.v_line_1);
        View vLine2 = findViewById(R.id.v_line_2);
        View vLine3 = findViewById(R.id.v_line_3);
        lineList.add(vLine1);
        lineList.add(vLine2);
        lineList.add(vLine3);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must be called before a scan result arrives, because onScanResult dereferences deviceSn.
     * Both values are stored before the scanner starts, so they are ready when the result comes
     * back.
     */
    public void startScan(String deviceSn, String orderInspectionId) {
        this.deviceSn = deviceSn;
        this.orderInspectionId = orderInspectionId;
        scanner(deviceSn, orderInspectionId, 0);
    }

    @Override
    public void onScanResult(String deviceId) {
        // Compares the stored serial with the scanned id. For example, stored "A100" and scanned
        // "A101" only shows a toast. An exact match passes orderInspectionId, and the scanned id
        // as "id", to the check form.
        if (!deviceSn.equals(deviceId)) {
            MyUtils.showToast(mActivity, "设备号与工单不匹配！");
            return;
        }
        startActivity(new Intent(mActivity, CommitCheckFormActivity.class)
                .putExtra("orderInspectionId", orderInspectionId).putExtra("id", deviceId));
    }


    class OrderListViewPager extends FragmentPagerAdapter {

        public OrderListViewPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            // Two pages, one for each entry in listTitle.
            return listTitle.size();
        }

    }
}
