/*
 * Lists repair orders from FixOrder in listitem_fix_problem rows and sends a tap to one of three
 * detail screens. convert fills the order fields, the timeout badge and a status label derived
 * from status and repairsStatus. It then installs a listener that reads Fragment1.isMana when the
 * row is tapped, not when it is bound. Managers go to OvertimeProblemDetailActivity; other users
 * go to ProblemDetailActivity for pending orders and to FixFinishOrderDetailActivity otherwise.
 */
package cn.selbelor.carebedmanage.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.activity.FixFinishOrderDetailActivity;
import cn.selbelor.carebedmanage.activity.OvertimeProblemDetailActivity;
import cn.selbelor.carebedmanage.activity.ProblemDetailActivity;
import cn.selbelor.carebedmanage.domain.FixOrder;
import cn.selbelor.carebedmanage.fragment.Fragment1;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ProblemFixAdapter extends BaseQuickAdapter<FixOrder, BaseViewHolder> {
    public ProblemFixAdapter(List<FixOrder> data) {
        super(R.layout.listitem_fix_problem, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final FixOrder goodsItem) {
        holder.setText(R.id.tv_order_time, goodsItem.startTime);
        holder.setText(R.id.tv_order_number, goodsItem.repairsSn);
        holder.setText(R.id.tv_hospital_name, goodsItem.hospitalName);
        holder.setText(R.id.tv_hospital_location, goodsItem.addDetail);
        holder.setText(R.id.tv_device_sn, "设备编码" + goodsItem.deviceSn);
        holder.setText(R.id.tv_finish_time, "要求完成时间：" + goodsItem.scheduleTime);
        holder.setGone(R.id.tv_timeout_status, !"1".equals(goodsItem.isTimeout));
        // Status "0" and "-1" both show as pending in blue. Status "1" is split further by
        // repairsStatus, and any other status sets no label here.
        if ("0".equals(goodsItem.status)) {
            holder.setText(R.id.tv_order_status, "待处理");
            holder.setTextColor(R.id.tv_order_status, Color.parseColor("#2E94B6"));
        } else if ("1".equals(goodsItem.status)) {
            // 1维修成功，0维修失败
            if ("1".equals(goodsItem.repairsStatus)) {
                holder.setText(R.id.tv_order_status, "维修成功");
                holder.setTextColor(R.id.tv_order_status, Color.parseColor("#2E94B6"));
            } else {
                holder.setText(R.id.tv_order_status, "维修失败");
                holder.setTextColor(R.id.tv_order_status, Color.parseColor("#F68E4E"));
            }
        } else if ("-1".equals(goodsItem.status)) {
            holder.setTextColor(R.id.tv_order_status, Color.parseColor("#2E94B6"));
            holder.setText(R.id.tv_order_status, "待处理");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Fragment1.isMana) {
                    getContext().startActivity(new Intent(getContext(), OvertimeProblemDetailActivity.class)
                    .putExtra("id", goodsItem.orderRepairsId)
                    .putExtra("status", goodsItem.status)
                    .putExtra("hosname", goodsItem.hospitalName)
                    .putExtra("add", goodsItem.addDetail));
                } else {
                    // Pending orders ("0" or "-1") hand over the whole FixOrder under "data", so
                    // FixOrder has to fit in an Intent extra. The finished screen instead gets the
                    // id, hospital name, address and status as separate extras.
                    if ("0".equals(goodsItem.status) || "-1".equals(goodsItem.status)) {
                        getContext().startActivity(new Intent(getContext(), ProblemDetailActivity.class)
                                .putExtra("id", goodsItem.orderRepairsId)
                                .putExtra("data", goodsItem));
                    } else {
                        getContext().startActivity(new Intent(getContext(), FixFinishOrderDetailActivity.class)
                        .putExtra("id", goodsItem.orderRepairsId).putExtra("hosname", goodsItem.hospitalName)
                        .putExtra("add", goodsItem.addDetail).putExtra("status", goodsItem.status));
                    }
                }

            }
        });
    }
}
