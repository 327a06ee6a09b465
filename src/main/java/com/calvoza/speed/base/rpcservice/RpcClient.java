/*
 * The single instance sends each request on a pool of four threads. request builds the form on the
 * caller's thread, so the signed-in user and the device id are read when it is called. post then
 * runs on a pool thread, and the callback is called there, not on the main thread.
 */
package com.calvoza.speed.base.rpcservice;

import android.text.TextUtils;

import com.calvoza.speed.R;
import com.calvoza.speed.shared.LoginedUserModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.AppConfig;
import app.core.AppContext;
import app.util.DeviceInfo;
import manager.UserManager;

/**
 * Client of the service's API: each call is a form POST to "server/method" on a worker thread,
 * carrying the params plus the caller's uid, token and device id. The reply body goes to onSuccess;
 * an HTTP error status to onFail(ERROR_SERVER), a timeout or I/O error to onFail(ERROR_TIMEOUT).
 */
public class RpcClient {
    /**
     * Used for both the connect and the read timeout, so one request can take up to about 20 s in
     * total.
     */
    private static final int TIMEOUT_MS = 10 * 1000;
    private static final RpcClient instance = new RpcClient();

    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static RpcClient getInstance() {
        return instance;
    }

    /**
     * The API server: the first entry of the config's kApiProxyServers2 when set, else the
     * speed_api_server resource.
     */
    String getServer() {
        String servers = AppConfig.getInstance().getString("kApiProxyServers2", null);
        if (TextUtils.isEmpty(servers)) {
            return AppContext.getContext().getString(R.string.speed_api_server);
        }
        // Only the first comma-separated entry is used, trimmed: "s1, s2" gives "s1".
        return servers.split(",")[0].trim();
    }

    public void request(final String method, Map<String, String> params, final RpcCallBack callBack) {
        final Map<String, String> form = new HashMap<>();
        // A null params map is allowed and sends only the fields added below.
        if (params != null) {
            form.putAll(params);
        }
        LoginedUserModel user = UserManager.getInstance().getLoginedUser();
        if (user != null) {
            form.put("uid", String.valueOf(user.getUid()));
            // The token is sent as an empty value when the user has none; with no signed-in user,
            // uid and token are left out.
            form.put("token", user.getToken() == null ? "" : user.getToken());
        }
        // Added last, so a "devid" in params is replaced.
        form.put("devid", DeviceInfo.getDeviceId());
        final String url = getServer() + "/" + method;
        // form is a copy, so changing params after request returns does not change what is sent.
        executor.execute(() -> post(url, form, callBack));
    }

    private void post(String url, Map<String, String> form, RpcCallBack callBack) {
        byte[] body;
        int status;
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                // A null value drops its key from the body entirely.
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder encodes a space as "+" and non-ASCII characters as UTF-8 percent
                // escapes.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            // Needed before getOutputStream can send a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Sends the request and waits for the status line; an IOException thrown here also
            // ends in ERROR_TIMEOUT.
            status = connection.getResponseCode();
            // Any status but 200, including other 2xx codes, is reported as ERROR_SERVER with the
            // text "HTTP <status>".
            if (status != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                callBack.onFail(RpcCallBack.ERROR_SERVER, "HTTP " + status);
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Reads in 4 KB chunks until end of stream, so the whole body is held in memory.
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                body = bytes.toByteArray();
            }
        } catch (IOException e) {
            // Every IOException is reported as ERROR_TIMEOUT, including a bad URL or an unknown
            // host, and the message is the exception's text.
            callBack.onFail(RpcCallBack.ERROR_TIMEOUT, e.toString());
            return;
        }
        // Placed after the try, so a request ends with at most one callback: one of the two
        // failures or this success.
        callBack.onSuccess(body);
    }
}
