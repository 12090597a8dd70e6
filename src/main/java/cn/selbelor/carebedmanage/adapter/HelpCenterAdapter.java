/*
 * Shows MsgBean messages in listitem_msg rows with their title, date and content, and opens
 * MessageDetailActivity on tap. The detail screen receives the three strings as the "title",
 * "time" and "content" extras rather than the bean itself.
 */
package cn.selbelor.carebedmanage.adapter;

import android.content.Intent;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.activity.MessageDetailActivity;
import cn.selbelor.carebedmanage.domain.MsgBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HelpCenterAdapter extends BaseQuickAdapter<MsgBean, BaseViewHolder> {
    public HelpCenterAdapter(List<MsgBean> data) {
        super(R.layout.listitem_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MsgBean bean) {
        holder.setText(R.id.tv_msg_title, bean.title);
        holder.setText(R.id.tv_msg_date, bean.time);
        holder.setText(R.id.tv_msg_content, bean.content);
        holder.itemView.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), MessageDetailActivity.class)
                .putExtra("title", bean.title).putExtra("time", bean.time).putExtra("content", bean.content)));
    }
}
