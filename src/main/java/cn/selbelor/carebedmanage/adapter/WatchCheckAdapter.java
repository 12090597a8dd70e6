/*
 * Lists inspection orders in the same listitem_fix_problem layout as repair orders, with two
 * actions per row: the scan icon and the row tap. isRandomCheck is set only by the two-argument
 * constructor and is false otherwise; it changes what managers (Fragment1.isMana) see and can do.
 * The scan icon calls startScan on whichever of CheckListActivity, CheckOrderListActivity or
 * RandomCheckOrderListActivity hosts the list, passing the row's deviceSn and orderInspectionId. A
 * row tap opens the manager overtime detail or the finished-order detail, or does nothing,
 * depending on role, mode and status.
 */
package cn.selbelor.carebedmanage.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.activity.CheckFinishedOrderDetailActivity;
import cn.selbelor.carebedmanage.activity.CheckListActivity;
import cn.selbelor.carebedmanage.activity.CheckOrderListActivity;
import cn.selbelor.carebedmanage.activity.OvertimeCheckDetailActivity;
import cn.selbelor.carebedmanage.activity.RandomCheckOrderListActivity;
import cn.selbelor.carebedmanage.domain.FixOrder;
import cn.selbelor.carebedmanage.fragment.Fragment1;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class WatchCheckAdapter extends BaseQuickAdapter<FixOrder, BaseViewHolder> {
    private boolean isRandomCheck;

    /**
     * Leaves isRandomCheck false, which is the ordinary inspection mode.
     */
    public WatchCheckAdapter(List<FixOrder> data) {
        super(R.layout.listitem_fix_problem, data);

    }

    public WatchCheckAdapter(List<FixOrder> data, boolean isRandomCheck) {
        super(R.layout.listitem_fix_problem, data);
        this.isRandomCheck = isRandomCheck;
    }

    @Override
    protected void convert(BaseViewHolder holder, final FixOrder goodsItem) {
        holder.setText(R.id.tv_order_time, goodsItem.startTime);
        holder.setText(R.id.tv_order_number, goodsItem.inspectionSn);
        holder.setText(R.id.tv_hospital_name, goodsItem.hospitalName);
        holder.setText(R.id.tv_hospital_location, goodsItem.addDetail);
        holder.setText(R.id.tv_device_sn, "设备编码" + goodsItem.deviceSn);
        holder.setText(R.id.tv_finish_time, "要求完成时间：" + goodsItem.scheduleTime);
        holder.setGone(R.id.tv_timeout_status, !"1".equals(goodsItem.isTimeout));
        // Scan icon rule: non-managers see it on every status except "1". Managers see it only on
        // status "0" in random-check mode, and finished rows ("1") never show it.
        if ("0".equals(goodsItem.status)) {
            holder.setText(R.id.tv_order_status, "待处理");
            holder.setTextColor(R.id.tv_order_status, Color.parseColor("#2E94B6"));
            if (Fragment1.isMana && isRandomCheck) {
                holder.setGone(R.id.iv_scan, false);
            } else {
                holder.setGone(R.id.iv_scan, Fragment1.isMana);
            }
        } else if ("1".equals(goodsItem.status)){
            holder.setText(R.id.tv_order_status, "已完成");
            holder.setGone(R.id.iv_scan, true);
            holder.setTextColor(R.id.tv_order_status, Color.parseColor("#999999"));
        } else if ("-1".equals(goodsItem.status)) {
            holder.setTextColor(R.id.tv_order_status, Color.parseColor("#2E94B6"));
            holder.setText(R.id.tv_order_status, "待处理");
            holder.setGone(R.id.iv_scan, Fragment1.isMana);
        } else {
            holder.setTextColor(R.id.tv_order_status, Color.parseColor("#2E94B6"));
            holder.setText(R.id.tv_order_status, "待处理");
            holder.setGone(R.id.iv_scan, Fragment1.isMana);
        }
        // Managers in random-check mode have the required-finish-time row hidden.
        if (Fragment1.isMana && isRandomCheck) {
            holder.setGone(R.id.ll_finish_time_layout, true);
        }

        holder.getView(R.id.iv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is checked against each host activity in turn, and any other host
                // makes the tap do nothing.
                if (getContext() instanceof CheckListActivity) {
                    ((CheckListActivity) getContext()).startScan(goodsItem.deviceSn, goodsItem.orderInspectionId);
                } else if (getContext() instanceof CheckOrderListActivity) {
                    ((CheckOrderListActivity)getContext()).startScan(goodsItem.deviceSn, goodsItem.orderInspectionId);
                } else if (getContext() instanceof RandomCheckOrderListActivity) {
                    ((RandomCheckOrderListActivity)getContext()).startScan(goodsItem.deviceSn, goodsItem.orderInspectionId);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Fragment1.isMana) {
                    // Managers in random-check mode get no detail screen on tap.
                    if (!isRandomCheck) {
                        // 只有巡检工单才开启这个跳转
                        getContext().startActivity(new Intent(getContext(), OvertimeCheckDetailActivity.class)
                                .putExtra("id", goodsItem.orderInspectionId)
                                .putExtra("add", goodsItem.addDetail)
                                .putExtra("hosName", goodsItem.hospitalName)
                                .putExtra("status", goodsItem.status));
                    }
                } else {
                    // Non-managers can't open pending orders ("0" or "-1"). Any other status,
                    // including "1", unknown values and null, opens
                    // CheckFinishedOrderDetailActivity.
                    if ("0".equals(goodsItem.status) || "-1".equals(goodsItem.status)) {
                        return;
                    }
                    getContext().startActivity(new Intent(getContext(), CheckFinishedOrderDetailActivity.class)
                            .putExtra("id", goodsItem.orderInspectionId)
                            .putExtra("add", goodsItem.addDetail)
                            .putExtra("hosName", goodsItem.hospitalName)
                            .putExtra("status", goodsItem.status));
                }

            }
        });
    }
}
