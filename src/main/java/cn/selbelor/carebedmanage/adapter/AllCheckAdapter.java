/*
 * Binds each FixOrder to a listitem_all_check row, showing its time, number, hospital, deadline,
 * status, timeout badge and order type. Tapping a row opens AllCheckDetailActivity with that row's
 * inspectionAllId and type passed as the "id" and "type" extras. The listener captures the
 * FixOrder bound in this call.
 */
package cn.selbelor.carebedmanage.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.activity.AllCheckDetailActivity;
import cn.selbelor.carebedmanage.domain.FixOrder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AllCheckAdapter extends BaseQuickAdapter<FixOrder, BaseViewHolder> {
    public AllCheckAdapter(List<FixOrder> data) {
        super(R.layout.listitem_all_check, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final FixOrder goodsItem) {
        holder.setText(R.id.tv_order_time, goodsItem.startTime);
        holder.setText(R.id.tv_order_number, goodsItem.inspectionAllSn);
        holder.setText(R.id.tv_hospital_name, goodsItem.hospitalName);
        holder.setText(R.id.tv_finish_time, "要求完成时间 " + goodsItem.scheduleTime);
        // Status "0" and "-1" both show the unfinished label in red, and "1" shows the finished
        // label in grey. Any other value sets no status text in this call.
        if ("0".equals(goodsItem.status)) {
            holder.setText(R.id.tv_order_status, "未完成");
            holder.setTextColor(R.id.tv_order_status, Color.parseColor("#da3d3d"));
        } else if("1".equals(goodsItem.status)){
            holder.setText(R.id.tv_order_status, "已完成");
            holder.setTextColor(R.id.tv_order_status, Color.parseColor("#999999"));
        } else if ("-1".equals(goodsItem.status)) {
            holder.setTextColor(R.id.tv_order_status, Color.parseColor("#da3d3d"));
            holder.setText(R.id.tv_order_status, "未完成");
        }
        // The timeout badge shows only when isTimeout is exactly "1"; null or any other value
        // hides it.
        holder.setGone(R.id.tv_timeout_status, !"1".equals(goodsItem.isTimeout));
        // Type "1" gets the full-check label; every other type, null included, falls to the
        // disinfection label.
        if ("1".equals(goodsItem.type)) {
            holder.setText(R.id.tv_order_type, "全检工单");
        } else {
            holder.setText(R.id.tv_order_type, "消毒工单");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), AllCheckDetailActivity.class)
                        .putExtra("id", goodsItem.inspectionAllId)
                        .putExtra("type", goodsItem.type));
            }
        });
    }
}
