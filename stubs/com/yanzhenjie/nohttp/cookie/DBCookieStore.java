// 替身：NoHttp 的数据库 Cookie 存储（com.yanzhenjie.nohttp.cookie.DBCookieStore）。替身不保存 Cookie（app 也把它关掉了）。
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        return this;
    }
}
