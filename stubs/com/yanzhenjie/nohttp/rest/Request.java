// 替身：NoHttp 的请求（com.yanzhenjie.nohttp.rest.Request）。保存地址、方法、参数（String / int / File，按添加顺序）
// 和请求头；值为 null 的参数被跳过。由 SyncRequestExecutor 发出。
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Unlike NoHttp's request, whose parseResponse also receives the response headers, subclasses here
 * get only the body bytes.
 */
public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    final List<Map.Entry<String, Object>> params = new ArrayList<>();
    final List<Map.Entry<String, String>> headers = new ArrayList<>();

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public void add(String key, String value) {
        if (value != null) params.add(new AbstractMap.SimpleEntry<>(key, value));
    }

    public void add(String key, int value) {
        params.add(new AbstractMap.SimpleEntry<>(key, String.valueOf(value)));
    }

    public void add(String key, File file) {
        if (file != null) params.add(new AbstractMap.SimpleEntry<>(key, file));
    }

    public void addHeader(String key, String value) {
        headers.add(new AbstractMap.SimpleEntry<>(key, value));
    }

    /**
     * 把响应体转换成结果
     */
    public abstract T parseResponse(byte[] body);
}
