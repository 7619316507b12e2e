// Stand-in for the WeChat user-info server: the JDK's HTTP server on the loopback address, port 80
// (the code's URLs name no port; stubs/hosts points their host names here). It answers a POST whose
// openid it has a profile for, and whose sig is the lower-case hex MD5 of the app secret followed by
// the timestamp, with {ret:0, nickname, sex, unionid, picture}; anything else gets a nonzero ret.
package com.tencent.tmgp.FieldWars.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WxUserInfoServer implements AutoCloseable {
    private final HttpServer server;
    private final String secret;
    private final Map<String, String> profiles = new HashMap<>();

    public WxUserInfoServer(String secret) throws IOException {
        this.secret = secret;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/relation/wxuserinfo/", this::answer);
        server.start();
    }

    public void addProfile(String openId, String nickname, int sex, String unionId, String picture)
            throws JSONException {
        profiles.put(openId, new JSONObject().put("ret", 0).put("nickname", nickname).put("sex", sex)
                .put("unionid", unionId).put("picture", picture).toString());
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        String profile = profiles.get(query.get("openid"));
        boolean signed = md5(secret + query.get("timestamp")).equals(query.get("sig"));
        String body = "POST".equals(exchange.getRequestMethod()) && signed && profile != null
                ? profile : "{\"ret\":-1,\"msg\":\"unknown openid or bad sig\"}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
