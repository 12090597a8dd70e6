/*
 * Generic callback for dialogs and adapters; the code treats resultCode 1 from a permission notice
 * as consent and -1 from the image adapter as delete.
 */
package cn.selbelor.carebedmanage.framework;

/**
 * 弹窗回调
 */
public interface DialogCallback {
    void onCallBack(int resultCode, Object... args);
}
