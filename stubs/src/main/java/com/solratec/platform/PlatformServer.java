/*
 * Stand-in for the game SDK's platform server (sign-in, orders, real-name info), which can't be
 * had here: a small HTTP server on 127.0.0.1 that a test or a try starts in-process. Its answers
 * are computed from each request. Point the SDK at it with URLUtil.setBaseUrl(getBaseUrl()).
 */
package com.solratec.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with a channel account answers a token for a non-empty session and uid; an order answers
 * a new order number for a product and a positive quantity; the Xiaomi info answers the adult
 * status kept for the uid, 409 (not known) until a test sets another. A refused request answers
 * 400 with its error code.
 */
public class PlatformServer {
    public static final int ERROR_LOGIN = 1001;
    public static final int ERROR_ORDER = 1002;
    public static final int ERROR_INFO = 1003;

    private final HttpServer server;
    private final AtomicLong nextOrder = new AtomicLong(1);
    private final Map<String, Integer> adults = new ConcurrentHashMap<>();

    public PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/user/loginOther", exchange -> answer(exchange, this::login));
        server.createContext("/pay/order", exchange -> answer(exchange, this::order));
        server.createContext("/xiaomi/getInfo", exchange -> answer(exchange, this::xiaomiInfo));
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setAdult(String uid, int adult) {
        adults.put(uid, adult);
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject login(JSONObject request) throws JSONException {
        String uid = request.optString("uid");
        if (uid.isEmpty() || request.optString("session").isEmpty()) {
            return new JSONObject().put("code", ERROR_LOGIN);
        }
        return new JSONObject().put("uid", uid).put("identification", request.optString("identification"))
                .put("token", UUID.randomUUID().toString());
    }

    private JSONObject order(JSONObject request) throws JSONException {
        if (request.optString("productId").isEmpty() || request.optInt("quantity") <= 0) {
            return new JSONObject().put("code", ERROR_ORDER);
        }
        return new JSONObject().put("orderNO", String.format("ZS%012d", nextOrder.getAndIncrement()));
    }

    private JSONObject xiaomiInfo(JSONObject request) throws JSONException {
        String uid = request.optString("uid");
        if (uid.isEmpty()) {
            return new JSONObject().put("code", ERROR_INFO);
        }
        return new JSONObject().put("uid", uid).put("adult", adults.getOrDefault(uid, 409));
    }

    private interface Handler {
        JSONObject handle(JSONObject request) throws JSONException;
    }

    private static void answer(HttpExchange exchange, Handler handler) throws IOException {
        int status;
        JSONObject response;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            response = handler.handle(new JSONObject(body));
            status = response.has("code") ? 400 : 200;
        } catch (JSONException e) {
            response = new JSONObject();
            status = 400;
        }
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
