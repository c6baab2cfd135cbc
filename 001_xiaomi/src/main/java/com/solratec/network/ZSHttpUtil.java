/*
 * Sends a JSON POST on a new thread for each call and reports back through an IZSHttpListenter.
 * Only status 200 counts as success, and the raw body is handed over as it is. Any other status
 * becomes a failure whose code comes from the body's "code" field, falling back to the status
 * itself. An I/O error becomes ERROR_NETWORK.
 */
package com.solratec.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solratec.listener.IZSHttpListenter;
import com.solratec.zslog.ZSActionType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the platform server. The platform answers 200 with its JSON on success, and
 * otherwise a JSON whose "code" is the error code.
 */
public class ZSHttpUtil {
    /** No answer: the server could not be reached or the connection broke. */
    public static final int ERROR_NETWORK = -1;

    /**
     * A single handler bound to the main looper, shared by all requests; every listener call is
     * posted through it, so callbacks never run on the request thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts json to url off the main thread; the listener is answered on the main thread.
     */
    public static void post(String url, String json, IZSHttpListenter listener, ZSActionType actionType) {
        new Thread(() -> {
            int status;
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                status = connection.getResponseCode();
                // Statuses of 400 and above carry their body on the error stream. getErrorStream
                // may return null, and that case is read as an empty body.
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                body = in == null ? "" : read(in);
                connection.disconnect();
            } catch (IOException e) {
                Log.e("ZSHttpUtil", actionType + " " + url + ": " + e);
                // The return is required, because status and body are never assigned on this path
                // and the checks below must not run.
                sMainHandler.post(() -> listener.onFailed(ERROR_NETWORK));
                return;
            }
            Log.i("ZSHttpUtil", actionType + " " + url + " -> " + status);
            if (status == HttpURLConnection.HTTP_OK) {
                sMainHandler.post(() -> listener.onSuccess(body));
            } else {
                // A 201 or 204 also lands here even though it is not an error status. E.g. a 403
                // with body {"code":2050020} fails with 2050020, and a 500 with an HTML body fails
                // with 500.
                int code = errorCode(body, status);
                sMainHandler.post(() -> listener.onFailed(code));
            }
        }).start();
    }

    /**
     * Reads "code" as an int. It falls back to status when the key is missing or not numeric, or
     * when the body is not a JSON object, which includes an empty body.
     */
    private static int errorCode(String body, int status) {
        try {
            return new JSONObject(body).optInt("code", status);
        } catch (JSONException e) {
            return status;
        }
    }

    /**
     * Reads the stream in 4096-byte chunks into one buffer and decodes it only at the end. A UTF-8
     * character split across two chunks therefore still decodes whole. The stream is closed once
     * it has been drained.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
