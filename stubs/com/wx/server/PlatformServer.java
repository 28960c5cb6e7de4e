/*
 * Stand-in for the game platform's server (host lookup, orders, order upload, role data, logs).
 * Plain JDK only (com.sun.net.httpserver, javax.crypto, java.util.Base64, MessageDigest), so the
 * app's wire format is checked independently of the app's own helpers.
 */
package com.wx.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Routes: GET /domain (host JSON pointing here); POST /z&lt;seg&gt;/&lt;kind&gt;&lt;seg&gt; with kind a (order),
 * b (order upload), f (enter server), j (create role), i2 (level up), AES body with key = MD5(path);
 * POST /log/* (plain) -> {"result":0}. Every request body that arrives is recorded as
 * "kind body" (kind "a".."i2", or the log path without its slash, e.g. "log/onlineTime").
 */
public class PlatformServer {

    private final HttpServer server;
    private final List<String> received = new ArrayList<String>();
    private final Set<String> paidOrders = new HashSet<String>();
    private String payMethods = "[]";

    public PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    System.out.println("PlatformServer error: " + e);
                    answer(exchange, 500, "error");
                }
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The pay_list the order answer gives, a JSON array ("[]" by default). */
    public synchronized void setPayMethods(String payListJson) {
        payMethods = payListJson;
    }

    /** The order upload for this order answers isPay 0 (paid). */
    public synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** Copy of every "kind body" entry so far, oldest first. */
    public synchronized List<String> received() {
        return new ArrayList<String>(received);
    }

    /** The body of the latest request of this kind, or null. */
    public synchronized String last(String kind) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).startsWith(kind + " ")) {
                return received.get(i).substring(kind.length() + 1);
            }
        }
        return null;
    }

    private void route(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (path.equals("/domain")) {
            String url = "http://127.0.0.1:" + getPort();
            answer(exchange, 200, "{\"platform_url\":\"" + url + "\",\"general_url\":\"" + url
                    + "\",\"data_url\":\"" + url + "\",\"url_address\":\"" + url + "\"}");
            return;
        }
        if (path.startsWith("/log/")) {
            record(path.substring(1), path, body);
            answer(exchange, 200, "{\"result\":0}");
            return;
        }
        String[] parts = path.split("/");
        String kind = parts.length != 3 || !parts[1].startsWith("z") || parts[2].isEmpty() ? ""
                : parts[2].startsWith("i2") ? "i2" : parts[2].substring(0, 1);
        if (!Arrays.asList("a", "b", "f", "j", "i2").contains(kind)) {
            answer(exchange, 404, "not found");
            return;
        }
        String key = md5(path);
        String json;
        try {
            json = new String(aes(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            System.out.println("PlatformServer " + path + " undecryptable body: " + body);
            answer(exchange, 400, "bad body");
            return;
        }
        record(kind, path, json);
        String reply;
        if (kind.equals("a")) {
            synchronized (this) {
                reply = "{\"result\":0,\"data\":{\"order_id\":\"" + field(json, "order_id")
                        + "\",\"pay_list\":" + payMethods + "}}";
            }
        } else if (kind.equals("b")) {
            int isPay;
            synchronized (this) {
                isPay = paidOrders.contains(field(json, "order_id")) ? 0 : 1;
            }
            int price;
            try {
                price = Integer.parseInt(field(json, "price"));
            } catch (NumberFormatException e) {
                price = 0;
            }
            reply = "{\"result\":0,\"data\":{\"isPay\":" + isPay + ",\"price\":" + price + "}}";
        } else {
            reply = "{\"result\":0,\"data\":{}}";
        }
        answer(exchange, 200, Base64.getEncoder().encodeToString(
                aes(Cipher.ENCRYPT_MODE, key, reply.getBytes(StandardCharsets.UTF_8))));
    }

    private synchronized void record(String kind, String path, String body) {
        System.out.println("PlatformServer " + path + " " + body);
        received.add(kind + " " + body);
    }

    /** A string field of the flat request JSON, still JSON-escaped; "" when absent. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
