/*
 * Decodes an image file at a reduced power-of-two sample size for upload. A bounds-only pass reads
 * its size, then the sample size doubles while the next halving still covers 480×800.
 */
package cn.selbelor.carebedmanage.utils.aimg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片尺寸压缩
 */
public class ImageSizeUtil {

    private static final int REQ_WIDTH = 480;
    private static final int REQ_HEIGHT = 800;

    /**
     * 按采样率压缩图片，用于上传
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只读尺寸
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // For 3000×4000: 1500×2000 passes, giving 2; 750×1000 passes, giving 4; 375 < 480 stops,
        // so it decodes at 750×1000.
        while (options.outWidth / (inSampleSize * 2) >= REQ_WIDTH
                && options.outHeight / (inSampleSize * 2) >= REQ_HEIGHT) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
