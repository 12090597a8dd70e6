/*
 * Creates, at startup, the shared list that BaseActivity joins and leaves, a static
 * self-reference, and a Handler created on the main thread.
 */
package cn.selbelor.carebedmanage.framework;

import android.app.Activity;
import android.os.Handler;

import androidx.multidex.MultiDexApplication;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends MultiDexApplication {

    public List<Activity> list_activities;
    static public Handler handler;
    public static BaseApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        list_activities = new ArrayList<>();
        mApplication = this;
        handler = new Handler();
    }
}
