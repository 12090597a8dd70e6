/*
 * Displays a read-only grid of images in griditem_show_image cells and opens
 * WatchPhotoListActivityNet when a cell is tapped. The viewer receives the whole datas list as the
 * "path" extra, the tapped index as "index" and an empty "content" extra.
 */
package cn.selbelor.carebedmanage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.activity.WatchPhotoListActivityNet;
import cn.selbelor.carebedmanage.framework.BaseViewHolder;
import cn.selbelor.carebedmanage.framework.DialogCallback;
import cn.selbelor.carebedmanage.framework.MyBaseAdapter;
import cn.selbelor.carebedmanage.utils.JustGlide;

import java.io.Serializable;
import java.util.List;

public class JustShowImageAdapter extends MyBaseAdapter<String> {
    private DialogCallback callback;
    public JustShowImageAdapter(Context ctx, List<String> datas, boolean isRound) {
        super(ctx, datas);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ImageViewHoldeer();
    }
    public void setCallBack(DialogCallback callBack) {
        this.callback = callBack;
    }

    @Override
    public int getCount() {
        // Returns exactly the list size, so unlike ImageSelectAdapter there is no add tile.
        return super.getCount();
    }

    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        ImageViewHoldeer holdeer = (ImageViewHoldeer) holder;
        holdeer.iv_img2 = (ImageView) convertView.findViewById(R.id.iv_img2);
    }
    @Override
    public void initItemData(BaseViewHolder holder, int position) {
        final ImageViewHoldeer holdeer = (ImageViewHoldeer) holder;
        // Only strings starting with "http" are fetched, with R.mipmap.ic_launcher passed
        // alongside; any other string shows the launcher icon instead of its content.
        if (datas.get(position).startsWith("http")) {  // 是文件网络
            JustGlide.justGlide(ctx, datas.get(position),  holdeer.iv_img2, R.mipmap.ic_launcher);
        } else {   // 这里是路径连接
            JustGlide.justGlide(ctx, R.mipmap.ic_launcher, holdeer.iv_img2 );
        }
        // Copies the bound position into a final local so the click listener opens the viewer at
        // this cell's index.
        final int finalPosition = position;
        holdeer.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctx.startActivity(new Intent(ctx, WatchPhotoListActivityNet.class)
                        .putExtra("path", (Serializable) datas)
                        .putExtra("index", finalPosition).putExtra("content", ""));
            }
        });
    }
    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.griditem_show_image, null);
    }
    private class ImageViewHoldeer extends BaseViewHolder {
        private ImageView iv_img2;
    }
}
