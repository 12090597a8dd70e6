// 替身：极光推送的公共服务（cn.jpush.android.service.JCommonService），app 的 jpush.PushService 继承它。替身里什么也不做。
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
