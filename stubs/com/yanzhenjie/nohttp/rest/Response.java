// 替身：NoHttp 的响应（com.yanzhenjie.nohttp.rest.Response）。响应码（没有拿到时为 -1）、解析后的响应体、异常。
package com.yanzhenjie.nohttp.rest;

/**
 * A plain class here, while NoHttp's Response is an interface that also exposes the response
 * headers and the request.
 */
public class Response<T> {

    private final int responseCode;
    private final T result;
    private final Exception exception;

    public Response(int responseCode, T result, Exception exception) {
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    public int responseCode() {
        return responseCode;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * 没有异常即成功（非 2xx 也记为异常）
     */
    public boolean isSucceed() {
        return exception == null;
    }
}
