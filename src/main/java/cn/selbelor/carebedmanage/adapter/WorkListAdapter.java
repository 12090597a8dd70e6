/*
 * Binds WorkerBean entries to listitem_worker rows. The avatar is loaded through JustGlide from
 * bean.avatar with R.mipmap.logo passed as an extra resource, and the mobile number and user name
 * are set as text. This adapter adds no click handling to the rows.
 */
package cn.selbelor.carebedmanage.adapter;

import android.widget.ImageView;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.domain.WorkerBean;
import cn.selbelor.carebedmanage.utils.JustGlide;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class WorkListAdapter extends BaseQuickAdapter<WorkerBean, BaseViewHolder> {
    public WorkListAdapter(List<WorkerBean> data) {
        super(R.layout.listitem_worker, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WorkerBean bean) {
        ImageView img = holder.getView(R.id.iv_worker_avatar);
        JustGlide.justGlide(getContext(), bean.avatar, img, R.mipmap.logo);
        holder.setText(R.id.tv_worker_mobile, bean.mobile);
        holder.setText(R.id.tv_worker_name, bean.userName);
    }
}
