/*
 * Base ListView adapter that implements view-holder recycling for subclasses. For a new row
 * getView calls createViewHolder, getItemView and initItemView, then stores the holder as the
 * view's tag; recycled rows reuse that tag. initItemData runs on every bind. setData swaps the
 * list reference, and the caller must then call notifyDataSetChanged.
 */
package cn.selbelor.carebedmanage.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/*********************
 adapter基类
 *********************/
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    public Context ctx;
    public List<T> datas;

    /***********构造方法*****************/
    public MyBaseAdapter(Context ctx, List<T> datas) {
        this.datas = datas;
        this.ctx = ctx;
    }

    public List<T> getData() {
        return datas;
    }

    public void setData(List<T> datas) {
        this.datas = datas;
    }

    /************* 抽象方法 ***************/
    //实现viewHolder创建
    public abstract BaseViewHolder createViewHolder();

    //viewholder,布局传递
    public abstract View getItemView();

    //将自控件赋值---findViewById
    public abstract void initItemView(BaseViewHolder vh, View item);

    //填入数据
    public abstract void initItemData(BaseViewHolder vh, int position);

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be created before data arrives.
        if (datas == null)
            return 0;
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View child, ViewGroup parent) {
        BaseViewHolder vh;
        if (child == null) {
            vh = createViewHolder();
            child = getItemView();
            initItemView(vh, child);
            child.setTag(vh);
        } else {
            vh = (BaseViewHolder) child.getTag();
        }
        // Reassigned on every bind so the holder always points at the view currently shown for
        // this row.
        vh.convertView = child;
        initItemData(vh, position);
        return child;
    }
}
