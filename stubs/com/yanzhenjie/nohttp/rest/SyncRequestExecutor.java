// 替身：NoHttp 的同步请求执行器（com.yanzhenjie.nohttp.rest.SyncRequestExecutor），在调用线程里用 JDK 的
// HttpURLConnection 真实发出请求。超时取 NoHttp.initialize 的配置。GET 的参数拼在查询串里；POST 没有文件时发
// application/x-www-form-urlencoded; charset=utf-8，有文件时发 multipart/form-data（每个字符串参数单独一段）。
// 非 2xx 的响应码记为异常（响应体仍然读出）。
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Failures of any kind come back inside the Response instead of being thrown, with a null result
 * and code -1 when no status line was read.
 */
public enum SyncRequestExecutor {

    INSTANCE;

    private static final String BOUNDARY = "NoHttpStubBoundary7MA4YWxkTrZu0gW";

    public <T> Response<T> execute(Request<T> request) {
        int code = -1;
        try {
            boolean multipart = false;
            // One File parameter switches a POST to multipart; for GET, file parameters are
            // skipped in the query.
            for (Map.Entry<String, Object> param : request.params) {
                multipart |= param.getValue() instanceof File;
            }
            String url = request.url();
            if (request.getRequestMethod() == RequestMethod.GET && !request.params.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + formBody(request);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InitializationConfig config = NoHttp.getInitializeConfig();
            connection.setConnectTimeout(config == null ? 10 * 1000 : config.getConnectTimeout());
            connection.setReadTimeout(config == null ? 10 * 1000 : config.getReadTimeout());
            connection.setRequestMethod(request.getRequestMethod().name());
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : request.headers) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            // Only POST gets a body and only GET gets a query, so parameters of other methods are
            // dropped, unlike NoHttp, which sends them for PUT, PATCH and DELETE too.
            if (request.getRequestMethod() == RequestMethod.POST) {
                byte[] body;
                if (multipart) {
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    body = multipartBody(request);
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    body = formBody(request).getBytes(StandardCharsets.UTF_8);
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] bytes = in == null ? new byte[0] : readAll(in);
            connection.disconnect();
            T result = request.parseResponse(bytes);
            Exception exception = code / 100 == 2 ? null : new IOException("服务器返回响应码 " + code);
            return new Response<>(code, result, exception);
        } catch (Exception e) {
            return new Response<>(code, null, e);
        }
    }

    private static String formBody(Request<?> request) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> param : request.params) {
            if (param.getValue() instanceof File) continue;
            if (builder.length() > 0) builder.append('&');
            builder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) param.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private static byte[] multipartBody(Request<?> request) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> param : request.params) {
            StringBuilder head = new StringBuilder("--").append(BOUNDARY).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(param.getKey()).append('"');
            if (param.getValue() instanceof File) {
                File file = (File) param.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(file.toPath()));
            } else {
                head.append("\r\n").append("Content-Type: text/plain; charset=utf-8\r\n\r\n")
                        .append((String) param.getValue());
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }
}
