// 替身：NoHttp 的数据库缓存（com.yanzhenjie.nohttp.cache.DBCacheStore）。替身不做任何缓存（app 也把它关掉了）。
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {

    public DBCacheStore(Context context) {
    }

    /**
     * The flag is ignored here, whereas NoHttp's store keeps it to switch caching on or off.
     */
    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
