/*
 * Backs a grid of chosen images or videos held as path strings, with one trailing add tile while
 * fewer than maxCount items are chosen. MyBaseAdapter drives it: createViewHolder and initItemView
 * cache the views of each inflated griditem_image, and initItemData fills them by position.
 * Tapping the add tile reports its position through the DialogCallback. Tapping an item's delete
 * icon removes it from datas, reports -1 with the removed position, and redraws the grid.
 */
package cn.selbelor.carebedmanage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.framework.BaseViewHolder;
import cn.selbelor.carebedmanage.framework.DialogCallback;
import cn.selbelor.carebedmanage.framework.MyBaseAdapter;
import cn.selbelor.carebedmanage.utils.JustGlide;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class ImageSelectAdapter extends MyBaseAdapter<String> {
    private DialogCallback callback;
    /**
     * Upper bound on grid cells; with the default 3, three chosen items fill the grid and the add
     * tile disappears.
     */
    private int maxCount = 3;
    /**
     * When true, every chosen item shows the play icon overlay; it applies to the whole list, not
     * to single items.
     */
    public boolean isVideo = false;
    public ImageSelectAdapter(Context ctx, List<String> datas, boolean isVide) {
        super(ctx, datas);
        isVideo = isVide;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ImageViewHoldeer();
    }
    public void setCallBack(DialogCallback callBack) {
        this.callback = callBack;
    }
    @Override
    public void initItemView(BaseViewHolder holder, View convertView) {
        ImageViewHoldeer holdeer = (ImageViewHoldeer) holder;
        holdeer.iv_img2 = (ImageView) convertView.findViewById(R.id.iv_img2);
        holdeer.iv_delete_m2 = (ImageView) convertView.findViewById(R.id.iv_delete_m2);
        holdeer.iv_video_icon = (ImageView) convertView.findViewById(R.id.iv_video_icon);
        holdeer.tv_add_picture = (TextView) convertView.findViewById(R.id.tv_add_picture);
    }
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
    @Override
    public int getCount() {
        // Adds one cell for the add tile until the list reaches maxCount. With maxCount 3, two
        // items give 3 cells with the last one as the add tile, while three or more items give
        // exactly 3 cells and no add tile.
        return super.getCount() >= maxCount ? maxCount : super.getCount() + 1;
    }
    @Override
    public void initItemData(BaseViewHolder holder, final int position) {
        final ImageViewHoldeer holdeer = (ImageViewHoldeer) holder;
        // The cell just past the last item is the add tile, and it only exists when getCount added
        // it.
        if (position == datas.size()) {
            // 如果是最后一个
            Glide.with(ctx).load(R.mipmap.add_picture).into(holdeer.iv_img2);
            holdeer.tv_add_picture.setVisibility(View.VISIBLE);
            holdeer.iv_delete_m2.setVisibility(View.GONE);
            holdeer.iv_video_icon.setVisibility(View.GONE);
            holdeer.iv_img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onCallBack(position);
                    }
                }
            });
        } else {
            holdeer.iv_delete_m2.setVisibility(View.VISIBLE);
            holdeer.tv_add_picture.setVisibility(View.GONE);
            if (isVideo) {
                holdeer.iv_video_icon.setVisibility(View.VISIBLE);
            } else {
                holdeer.iv_video_icon.setVisibility(View.GONE);
            }
            holdeer.iv_delete_m2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this cell was bound;
                    // notifyDataSetChanged then rebinds every cell so later items pick up their
                    // shifted positions.
                    datas.remove(position);
                    if (callback != null) {
                        callback.onCallBack(-1, position);
                    }
                    notifyDataSetChanged();
                }
            });
            // Strings starting with "http" load through JustGlide; anything else is read as a
            // local file path and loaded through Glide as a file Uri.
            if (datas.get(position).startsWith("http")) {  // 是文件网络
                JustGlide.justGlide(ctx, datas.get(position), holdeer.iv_img2);
            } else {   // 这里是路径连接
                Glide.with(ctx).load(Uri.fromFile(new File(datas.get(position)))).into(holdeer.iv_img2);
            }
            // Clears any add-tile listener left on a recycled view, so tapping an item's image
            // does nothing.
            holdeer.iv_img2.setOnClickListener(null);
        }
    }
    @Override
    public View getItemView() {
        return View.inflate(ctx, R.layout.griditem_image, null);
    }
    private class ImageViewHoldeer extends BaseViewHolder {
        private ImageView iv_img2;
        private ImageView iv_delete_m2;
        private ImageView iv_video_icon;
        private TextView tv_add_picture;
    }
}
