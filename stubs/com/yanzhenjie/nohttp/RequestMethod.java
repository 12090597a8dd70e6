// 替身：NoHttp 的请求方法（com.yanzhenjie.nohttp.RequestMethod），只保留 app 用到的 GET、POST。
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
