package cn.selbelor.carebedmanage.nohttp;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * 网络请求结果回调（主线程）
 */
public interface HttpListener {

    /**
     * 2xx 响应，response 为响应体
     */
    void onSucceed(int what, String response);

    /**
     * 请求异常或非 2xx 响应
     */
    void onFailed(int what, Response<String> response);
}
