/*
 * Runs each request on a cached thread pool with a blocking HttpURLConnection. The outcome is
 * posted to the main looper, so callbacks run on the main thread. A null body sends a GET;
 * otherwise the body is sent as a UTF-8 JSON POST. Every IOException, including non-2xx codes,
 * reaches onFailure.
 */
package com.evdelix.channel_base.http;

import android.os.Handler;
import android.os.Looper;

import com.evdelix.channel_base.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步http请求, 结果回到主线程; IO异常或非2xx响应走onFailure
 */
public class BHttpUtil {

    private static BHttpUtil mInstance = new BHttpUtil();

    /**
     * Reuses idle threads and adds one for each further concurrent request.
     */
    private ExecutorService mExecutor = Executors.newCachedThreadPool();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private BHttpUtil() {
    }

    public static BHttpUtil getInstance() {
        return mInstance;
    }

    public void get(String url, BCallback callback) {
        request(url, null, callback);
    }

    /**
     * POST json数据
     */
    public void post(String url, String json, BCallback callback) {
        request(url, json, callback);
    }

    private void request(final String url, final String body, final BCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String content = execute(url, body);
                    // Both outcomes are posted rather than called directly, which keeps callback
                    // code off the worker thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(content);
                        }
                    });
                } catch (final IOException e) {
                    LogUtil.e("request failed: " + url + " " + e.getMessage());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    private String execute(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A timeout throws SocketTimeoutException, an IOException, so it reaches onFailure
            // like any other network error.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // For example, a 404 throws "http code 404" without reading the body.
            if (code < 200 || code >= 300) {
                throw new IOException("http code " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read gives -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                content.write(buffer, 0, n);
            }
            in.close();
            return content.toString("UTF-8");
        } finally {
            // Disconnects in finally, on both success and error.
            connection.disconnect();
        }
    }
}
