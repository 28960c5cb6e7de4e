/*
 * Sends one HTTP GET or POST on a new worker thread and hands the outcome to the callback on the
 * main thread. Callers fill a RequestBuilder, pass it with the callback to create, then call
 * execute. request builds the URL or form body from the builder's params, applies the headers,
 * writes any POST data and reads the reply. deliver then posts either the body or a short error
 * text to the main looper. Each execute call starts its own thread and its own connection.
 */
package com.wx.plugin.http;

import android.os.Handler;
import android.os.Looper;

import com.wx.common.http.HttpCallBack;
import com.wx.common.tools.LogTools;
import com.wx.sdk.utils.PTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One http request: runs on its own worker thread, the result goes to the callback on the main
 * thread. 200 -> onSuccess(body), any other status or an exception -> onFailure(message).
 */
public class HttpRequest {

    /**
     * Milliseconds, used for both the connect and the read timeout. A slow server can therefore
     * hold the worker for about 10 s while connecting and up to 10 s for each blocking read.
     */
    public static final int TIMEOUT = 10000;

    private final RequestBuilder builder;
    private final HttpCallBack callBack;

    private HttpRequest(RequestBuilder builder, HttpCallBack callBack) {
        this.builder = builder;
        this.callBack = callBack;
    }

    public static HttpRequest create(RequestBuilder builder, HttpCallBack callBack) {
        return new HttpRequest(builder, callBack);
    }

    /**
     * The builder is read only when the worker runs, so changes made to it after execute may or
     * may not be seen. Calling execute twice sends the request twice.
     */
    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request();
            }
        }).start();
    }

    private void request() {
        HttpURLConnection conn = null;
        try {
            String url = builder.url;
            // GET 参数拼在链接上
            if (builder.method == HttpMethod.GET && !builder.params.isEmpty()) {
                // Params go into the URL only for GET, and only when there is at least one, so an
                // empty params map leaves the URL unchanged.
                url = PTools.getLink(url, builder.params);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // The enum name is exactly "GET" or "POST", which is what setRequestMethod expects.
            conn.setRequestMethod(builder.method.name());
            String data = builder.body;
            // A body set by the caller takes precedence. In that case the params are not sent for
            // POST and no Content-Type is set here, so the caller supplies one through addHeader.
            if (builder.method == HttpMethod.POST && data == null) {
                // 表单参数: getLink("") gives "?k=v&...", drop the "?"
                data = builder.params.isEmpty() ? "" : PTools.getLink("", builder.params).substring(1);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            }
            // Headers are applied after the form Content-Type, so a Content-Type added by the
            // caller replaces it.
            for (Map.Entry<String, String> header : builder.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // A GET writes nothing, so a body set on a GET request is ignored.
            if (builder.method == HttpMethod.POST) {
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                os.write(data.getBytes("UTF-8"));
                os.close();
            }
            int code = conn.getResponseCode();
            // Only status 200 counts as success. A 201 or 204 goes to onFailure as "http 201" or
            // "http 204", and the response body is not read.
            if (code == HttpURLConnection.HTTP_OK) {
                deliver(true, read(conn.getInputStream()));
            } else {
                LogTools.e("HttpRequest", url + " http " + code);
                deliver(false, "http " + code);
            }
        } catch (Exception e) {
            // Any exception, including a null or malformed url or a timeout, ends here. The
            // callback gets e.toString(), which is the exception class name followed by its
            // message.
            LogTools.e("HttpRequest", builder.url + " error: " + e);
            deliver(false, e.toString());
        } finally {
            // Disconnects on success, on a non-200 status and on an exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads in 1024-byte chunks until -1 and decodes all the bytes at once as UTF-8, so a
     * multi-byte character split across two chunks still decodes correctly.
     */
    private static String read(InputStream is) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        is.close();
        return out.toString("UTF-8");
    }

    /**
     * Posts to the main looper so that onSuccess and onFailure always run on the UI thread. The
     * null callback check happens there, so the request still runs and its result is simply
     * dropped.
     */
    private void deliver(final boolean ok, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (ok) {
                    callBack.onSuccess(text);
                } else {
                    callBack.onFailure(text);
                }
            }
        });
    }

    /**
     * 请求参数; body, when set, is posted as it is instead of the form params.
     */
    public static class RequestBuilder {
        /**
         * Requests default to GET when method is never called.
         */
        private HttpMethod method = HttpMethod.GET;
        private String url;
        private String body;
        /**
         * Insertion order is kept, so params go out in the order they were added. Adding the same
         * key again replaces its value but keeps its first position.
         */
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        private final Map<String, String> headers = new LinkedHashMap<String, String>();

        public RequestBuilder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestBuilder body(String body) {
            this.body = body;
            return this;
        }

        public RequestBuilder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }
    }
}
