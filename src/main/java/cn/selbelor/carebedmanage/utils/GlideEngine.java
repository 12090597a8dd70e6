/*
 * Adapts Glide to PictureSelector's ImageEngine interface, so the picker's images, folder covers
 * and grid thumbnails load through Glide. One lazily created instance is shared through
 * createGlideEngine.
 */
package cn.selbelor.carebedmanage.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector 的图片加载引擎（Glide）
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Lazy creation without locking; the class holds no state, so any instance behaves the same.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    // 加载图片
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    // 加载预览大图
    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    // 加载相册目录封面
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // asBitmap decodes a single frame, so animated covers show still; a 180×180 px request is
        // center-cropped to fill the square.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
    }

    // 加载图片列表
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Requests 200×200 px and center-crops, so grid cells fill evenly without decoding
        // full-size images.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
