/*
 * Binds FixOrder rows for listitem_all_check_item_order, showing operator time, hospital name
 * joined to the address, device code and inspection state. Tapping the scan icon casts the context
 * to AllCheckItemOrderActivity and calls its startScan with the row's deviceSn and
 * orderInspectionId, so the list must be hosted by that activity. When Fragment1.isMana is set,
 * tapping the whole row opens OvertimeCheckDetailActivity with the order id, address, hospital
 * name and status.
 */
package cn.selbelor.carebedmanage.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.activity.AllCheckItemOrderActivity;
import cn.selbelor.carebedmanage.activity.OvertimeCheckDetailActivity;
import cn.selbelor.carebedmanage.domain.FixOrder;
import cn.selbelor.carebedmanage.fragment.Fragment1;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AllCheckItemAdapter extends BaseQuickAdapter<FixOrder, BaseViewHolder> {
    public AllCheckItemAdapter(List<FixOrder> data) {
        super(R.layout.listitem_all_check_item_order, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final FixOrder goodsItem) {
        holder.setText(R.id.tv_order_time, goodsItem.operatorTime);
        // hospitalName and addDetail are joined with no separator, and a null field is appended as
        // the text "null".
        holder.setText(R.id.tv_adddetail, goodsItem.hospitalName + goodsItem.addDetail);
        holder.setText(R.id.tv_sn, "设备编码" + goodsItem.deviceSn);
        // Only status "1" counts as inspected and is greyed out; every other value, null included,
        // shows the blue not-inspected label.
        if ("1".equals(goodsItem.status)) {
            holder.setText(R.id.tv_order_status, "已巡检");
            holder.setTextColor(R.id.tv_order_status, Color.parseColor("#999999"));
            holder.setGone(R.id.iv_scan, true);
        } else {
            holder.setGone(R.id.iv_scan, false);
            holder.setText(R.id.tv_order_status, "未巡检");
            holder.setTextColor(R.id.tv_order_status, Color.parseColor("#2E94B6"));
        }
        // Runs after the status branch, so it sets the icon's visibility for the row: hidden when
        // Fragment1.isMana is true or the row is inspected, and shown only to a non-manager on an
        // uninspected row.
        holder.setGone(R.id.iv_scan, Fragment1.isMana || "1".equals(goodsItem.status));
        holder.getView(R.id.iv_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AllCheckItemOrderActivity)getContext()).startScan(goodsItem.deviceSn, goodsItem.orderInspectionId);
            }
        });
        if (Fragment1.isMana) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(), OvertimeCheckDetailActivity.class)
                            .putExtra("id", goodsItem.orderInspectionId)
                            .putExtra("add", goodsItem.addDetail)
                            .putExtra("hosName", goodsItem.hospitalName)
                            .putExtra("status", goodsItem.status));
                }
            });
        }
    }
}
