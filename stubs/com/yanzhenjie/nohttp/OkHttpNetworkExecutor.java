// 替身：NoHttp 的 OkHttp 网络执行器（com.yanzhenjie.nohttp.OkHttpNetworkExecutor）。
// 只作为配置参数被接受；替身的请求一律走 JDK 的 HttpURLConnection。
package com.yanzhenjie.nohttp;

public class OkHttpNetworkExecutor {
}
