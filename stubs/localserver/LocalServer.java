// Stand-in for the platform server and the gateway, run only on this machine (127.0.0.1).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Answers form-encoded POSTs with JSON, keeping issued tokens and orders in memory. */
public class LocalServer {

    private final int port;
    private final String appkey;
    private HttpServer server;
    /** Platform tokens by user_id. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Gateway orders, true once delivered. */
    private final Map<String, Boolean> gatewayOrders = new ConcurrentHashMap<>();
    private final AtomicLong counter = new AtomicLong();
    private final SecureRandom random = new SecureRandom();

    public LocalServer(int port, String appkey) {
        this.port = port;
        this.appkey = appkey;
    }

    public LocalServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = ex.getRequestURI().getPath();
            String json = answer(path, p, ex.getRequestHeaders().getFirst("signature"));
            if (json == null) {
                send(ex, 404, "{\"code\":1,\"msg\":\"not found\"}");
            } else {
                send(ex, 200, json);
            }
        } finally {
            ex.close();
        }
    }

    /** The JSON answer for a path, or null when the path is unknown. */
    private String answer(String path, Map<String, String> p, String signature) {
        switch (path) {
            case "/platform/init":
                if (p.get("appid").isEmpty()) {
                    return platformFail("appid missing");
                }
                return platformOk(obj("login_status", true, "pay_status", true, "use_platform_real_name", "0"));
            case "/platform/login": {
                String uid = p.get("channel_uid");
                if (uid.isEmpty() || p.get("token").isEmpty()) {
                    return platformFail("channel_uid or token missing");
                }
                String userId = "aqy_" + uid;
                byte[] bytes = new byte[16];
                random.nextBytes(bytes);
                String token = hex(bytes);
                tokens.put(userId, token);
                return platformOk(obj("user_id", userId, "token", token, "channel_uid", uid,
                        "user_birthday", p.get("user_birthday"),
                        "user_certification", "1".equals(p.get("user_certification"))));
            }
            case "/platform/pay":
            case "/platform/pay/test": {
                // The test packet logs in without the platform: its user only has to be named.
                boolean test = path.equals("/platform/pay/test");
                if (test ? p.get("user_id").isEmpty() : !tokens.containsKey(p.get("user_id"))) {
                    return platformFail("unknown user_id");
                }
                if (!positive(p.get("props_price"), true)) {
                    return platformFail("props_price must be an integer > 0");
                }
                if (test) {
                    return "{\"code\":\"200\",\"msg\":\"测试支付成功\"}";
                }
                String orderNo = "P" + counter.incrementAndGet() + System.currentTimeMillis();
                return platformOk(obj("order_no", orderNo, "channel_pay", true));
            }
            case "/platform/role":
                if (p.get("channel_uid").isEmpty() || p.get("role_id").isEmpty() || p.get("server_id").isEmpty()) {
                    return platformFail("channel_uid, role_id or server_id missing");
                }
                return platformOk("{}");
            case "/Mtapp/login": {
                String name = p.get("username");
                if (name.isEmpty() && !p.get("token").isEmpty()) {
                    name = p.get("user_id");
                }
                if (name.isEmpty()) {
                    return gatewayFail("username or user_id missing");
                }
                return gatewayOk(obj("uid", "u" + md5(name).substring(0, 16), "username", name));
            }
            case "/Mtapp/order": {
                if (p.get("uid").isEmpty()) {
                    return gatewayFail("uid missing");
                }
                if (!positive(p.get("amount"), false)) {
                    return gatewayFail("amount must be a number > 0");
                }
                String orderId = "D" + counter.incrementAndGet() + System.currentTimeMillis();
                gatewayOrders.put(orderId, false);
                return gatewayOk(obj("orderid", orderId));
            }
            case "/Mtapp/role":
                if (p.get("uid").isEmpty() || p.get("roleid").isEmpty()) {
                    return gatewayFail("uid or roleid missing");
                }
                return gatewayOk("{}");
            case "/Mtapp/fahuoTest": {
                String orderId = p.get("orderid");
                if (!md5("orderid=" + orderId + appkey).equals(signature)) {
                    return gatewayFail("bad signature");
                }
                if (!gatewayOrders.containsKey(orderId)) {
                    return gatewayFail("unknown order");
                }
                if (!gatewayOrders.replace(orderId, false, true)) {
                    return gatewayFail("order already delivered");
                }
                return "{\"code\":0,\"msg\":\"ok\"}";
            }
            default:
                return null;
        }
    }

    /** True when text parses as a number (an integer if asked) greater than zero. */
    private static boolean positive(String text, boolean integer) {
        try {
            BigDecimal value = integer ? new BigDecimal(Integer.parseInt(text)) : new BigDecimal(text);
            return value.signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String platformOk(String data) {
        return "{\"code\":\"200\",\"msg\":\"ok\",\"data\":" + data + "}";
    }

    private static String platformFail(String msg) {
        return "{\"code\":\"400\",\"msg\":" + quote(msg) + "}";
    }

    private static String gatewayOk(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    private static String gatewayFail(String msg) {
        return "{\"code\":1,\"msg\":" + quote(msg) + "}";
    }

    /** A JSON object from name/value pairs; strings are quoted, booleans written as is. */
    private static String obj(Object... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            if (i > 0) {
                sb.append(',');
            }
            Object value = pairs[i + 1];
            sb.append(quote((String) pairs[i])).append(':');
            sb.append(value instanceof String ? quote((String) value) : String.valueOf(value));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** Form fields; a missing field reads as "". */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> map = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String value = super.get(key);
                return value == null ? "" : value;
            }
        };
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
