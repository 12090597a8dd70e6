/*
 * Holder that MyBaseAdapter stores as each row view's tag and reuses for recycled rows.
 */
package cn.selbelor.carebedmanage.framework;

import android.view.View;

/**
 * viewholder基类
 *
 */
public abstract class BaseViewHolder {
    public View convertView;
    public int position;
}
