// 替身：NoHttp（com.yanzhenjie.nohttp.NoHttp）。只保留 app 调用的 initialize 与 createStringRequest；
// 请求由 rest.SyncRequestExecutor 通过 JDK 的 HttpURLConnection 真实发出。
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;

import java.nio.charset.StandardCharsets;

/**
 * Keeps the last config in a static field for the executor.
 */
public class NoHttp {

    private static InitializationConfig sConfig;

    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    /**
     * 未初始化时为 null，执行器使用默认超时
     */
    public static InitializationConfig getInitializeConfig() {
        return sConfig;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            public String parseResponse(byte[] body) {
                // Always UTF-8, whatever charset the response declares.
                return new String(body, StandardCharsets.UTF_8);
            }
        };
    }
}
