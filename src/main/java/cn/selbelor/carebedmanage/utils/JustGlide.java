/*
 * Static wrappers that load anything Glide accepts as a model into an ImageView, optionally with a
 * placeholder.
 */
package cn.selbelor.carebedmanage.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 加载图片
 */
public class JustGlide {

    /**
     * 加载图片（网络地址、文件路径或资源 id）
     */
    public static void justGlide(Context context, Object url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载图片，带占位图
     */
    public static void justGlide(Context context, Object url, ImageView imageView, int placeholder) {
        // The same drawable serves as the loading placeholder and the error image, so a failed
        // load leaves it showing.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
