/*
 * Runs once at process start to set up shared services before any screen opens. On API 24 and up
 * it installs a blank StrictMode VM policy. It configures NoHttp with 30-second connect and read
 * timeouts, disabled cache and cookie stores, the OkHttp executor and no retries. It then starts
 * JPush and, when a saved access token exists, restores the supervisor flag on Fragment1 from the
 * stored role.
 */
package cn.selbelor.carebedmanage.application;

import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.selbelor.carebedmanage.fragment.Fragment1;
import cn.selbelor.carebedmanage.framework.BaseApplication;
import cn.selbelor.carebedmanage.utils.SpUtils;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //设置空的VmPolicy，不检测file Uri暴露
        if (Build.VERSION.SDK_INT >= 24){
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        //初始化NoHttp
        NoHttp.initialize(InitializationConfig.newBuilder(getApplicationContext())
                .connectionTimeout(30 * 1000)
                .readTimeout(30 * 1000)
                .cacheStore(new DBCacheStore(getApplicationContext()).setEnable(false))
                .cookieStore(new DBCookieStore(getApplicationContext()).setEnable(false))
                .networkExecutor(new OkHttpNetworkExecutor())
                .retry(0)
                .build());

        // 推送的debug模式启动
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        //判断账号
        String access_token = SpUtils.getString(MyApplication.mApplication, "access_TOKEN", "");
        // Only a session with a non-empty stored token restores the flag; otherwise
        // Fragment1.isMana keeps whatever value it already holds. Writing the comparison as
        // "Director".equals(...) makes a null role give false instead of throwing.
        if (!TextUtils.isEmpty(access_token)){
            //是否为主管
            Fragment1.isMana = "Director".equals(SpUtils.getData(MyApplication.this, "roleType", ""));
        }

    }
}
