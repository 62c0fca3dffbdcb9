// StubServer: a small stand-in for the travel app's backend, for local runs and tests.
// It is NOT the real server: no real accounts, no real payments, state lives in memory only.
// Every answer is computed from data.txt (beside this file) and the request.
//
// Run from the repository root:  java stubs/server/StubServer.java [port] [data file]
// Default port 8080, default data file stubs/server/data.txt (or ./data.txt); binds to loopback.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;

/**
 * Reads the data file once at startup into a list of field maps per record kind, then answers each
 * request from those lists and from the query and form fields of the request. handle picks the
 * answer by path and looks up the JSESSIONID cookie in sessions, which login fills, to find the
 * user. Without a user, the user-info and route-delete paths answer NOT_LOGGED_IN, and the route
 * list holds only the recommended routes. Each known path answers JSON written by json: ok wraps
 * it as code "0" with data, and error as code with msg. Any other path gets a plain-text 404.
 */
public class StubServer {

    // Field names per record kind, in the order they appear in the data file.
    static final Map<String, String[]> KINDS = Map.of(
            "user", new String[] {"phone", "password", "nickname", "avatar_url", "customers_id",
                    "customers_email", "msgCount", "pointsCount", "questionCount", "unpaidCount"},
            "route", new String[] {"owner", "id", "title", "starttime", "endtime",
                    "img_url", "url", "edit_url"},
            "recommend", new String[] {"title", "text", "img_url", "url"},
            "home", new String[] {"virtualURL", "parkingURL"},
            "news", new String[] {"id", "title", "pic", "url"},
            "wxpay", new String[] {"partnerid", "appid", "key"});

    static final List<String> NUMBERS = List.of("id", "unpaidCount"); // sent as JSON numbers

    static final Map<String, List<Map<String, String>>> data = new HashMap<>();
    static final Map<String, String[]> sessions = new HashMap<>(); // session id -> {phone, token}
    static final String NOT_LOGGED_IN = error("1001", "请先登录");
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = args.length > 1 ? Path.of(args[1]) : Path.of("stubs/server/data.txt");
        if (args.length < 2 && !Files.exists(file)) {
            file = Path.of("data.txt");
        }
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        HttpServer server = HttpServer.create(address, 0);
        String root = "http://localhost:" + server.getAddress().getPort() + "/";
        load(file, root);
        server.createContext("/", StubServer::handle); // default executor: one request at a time
        server.start();
        System.out.println("StubServer listening on " + root);
    }

    static void load(Path file, String root) throws IOException {
        for (String kind : KINDS.keySet()) {
            data.put(kind, new ArrayList<>());
        }
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.replace("${root}", root).split("\\|", -1);
            String[] names = KINDS.get(parts[0]);
            if (names == null || parts.length != names.length + 1) {
                throw new IOException("Bad data line: " + line);
            }
            Map<String, String> record = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) {
                record.put(names[i], parts[i + 1]);
            }
            data.get(parts[0]).add(record);
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String sessionId = cookie(ex.getRequestHeaders().getFirst("Cookie"), "JSESSIONID");
        String[] session = sessionId == null ? null : sessions.get(sessionId);
        Map<String, String> user = session == null ? null : find("user", "phone", session[0]);

        String body = switch (ex.getRequestURI().getPath()) {
            case "/zd/wx/user/appLogin" -> login(ex, params);
            case "/zd/wx/user/verifyToken" -> verifyToken(params.get("token"));
            case "/zd/wx/user/findUserInfo" -> user == null ? NOT_LOGGED_IN : ok(view(user, "password"));
            case "/zd/wx/route/findUserRouteList" -> routeList(user);
            case "/zd/wx/route/delRoute" -> user == null ? NOT_LOGGED_IN : delRoute(user, params.get("id"));
            case "/zd/wx/home/findList" -> ok(data.get("home").get(0));
            case "/zd/wx/article/findByTypeId" -> news();
            case "/zd/wx/pay/appPay" -> pay(params);
            default -> null;
        };
        if (body == null) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found: " + ex.getRequestURI().getPath());
        } else {
            send(ex, 200, "application/json; charset=utf-8", body);
        }
    }

    // Checks phone and password, opens a session and hands out its cookie and token.
    static String login(HttpExchange ex, Map<String, String> params) {
        Map<String, String> user = find("user", "phone", params.get("phone"));
        if (user == null || !user.get("password").equals(params.get("passWord"))) {
            return error("1", "手机号或密码错误");
        }
        String sessionId = randomHex(16).toUpperCase();
        String token = randomHex(16);
        sessions.put(sessionId, new String[] {user.get("phone"), token});
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sessionId + "; Path=/");
        return ok(Map.of("token", token));
    }

    static String verifyToken(String token) {
        for (String[] session : sessions.values()) {
            if (session[1].equals(token)) {
                return ok(Map.of("phone", session[0]));
            }
        }
        return error("1", "token无效或已过期");
    }

    // The logged-in user's own routes (none without a session) plus the recommended routes.
    static String routeList(Map<String, String> user) {
        List<Object> userList = new ArrayList<>();
        for (Map<String, String> route : data.get("route")) {
            if (user != null && route.get("owner").equals(user.get("phone"))) {
                userList.add(view(route, "owner"));
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userList", userList);
        result.put("routeList", data.get("recommend"));
        return ok(result);
    }

    static String delRoute(Map<String, String> user, String id) {
        boolean removed = data.get("route").removeIf(
                route -> route.get("owner").equals(user.get("phone")) && route.get("id").equals(id));
        return removed ? ok("") : error("1", "行程不存在");
    }

    // The app reads this answer as one object (its banner picture): the newest news picture, with the list.
    static String news() {
        List<Map<String, String>> news = data.get("news");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("pic", news.isEmpty() ? "" : news.get(0).get("pic"));
        result.put("list", news.stream().map(n -> view(n)).toList());
        return ok(result);
    }

    // Builds a fake WeChat prepay answer; sign = MD5 of the sorted other fields plus "&key=<key>".
    static String pay(Map<String, String> params) {
        String orderNo = params.get("order_no");
        String price = params.get("total_sale_price");
        if (orderNo == null || orderNo.isEmpty() || price == null || price.isEmpty()) {
            return error("1", "订单号或金额不能为空");
        }
        Map<String, String> wx = data.get("wxpay").get(0);
        Map<String, Object> fields = new TreeMap<>();
        fields.put("appid", wx.get("appid"));
        fields.put("partnerid", wx.get("partnerid"));
        fields.put("prepayid", "wx" + randomHex(14));
        fields.put("noncestr", randomHex(16));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("pkg", "Sign=WXPay");
        fields.put("outtradeno", orderNo);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append("&key=").append(wx.get("key"));
        fields.put("sign", md5Hex(sb.toString()).toUpperCase());
        return ok(fields);
    }

    // Copies a record for output: numeric fields become numbers, the named fields are left out.
    static Map<String, Object> view(Map<String, String> record, String... leaveOut) {
        Map<String, Object> item = new LinkedHashMap<>(record);
        item.keySet().removeAll(List.of(leaveOut));
        for (String key : NUMBERS) {
            item.computeIfPresent(key, (k, v) -> Integer.parseInt((String) v));
        }
        return item;
    }

    static Map<String, String> find(String kind, String field, String value) {
        for (Map<String, String> r : data.get(kind)) {
            if (r.get(field).equals(value)) {
                return r;
            }
        }
        return null;
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static String cookie(String header, String name) {
        if (header != null) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    static String ok(Object value) {
        return "{\"code\":\"0\",\"data\":" + json(value) + "}";
    }

    static String error(String code, String msg) {
        return "{\"code\":" + json(code) + ",\"msg\":" + json(msg) + "}";
    }

    // Minimal JSON writer for String, Number, Map and List values.
    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof Number) {
            sb.append(value);
        } else if (value instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey().toString()));
                sb.append(':').append(json(e.getValue()));
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            for (Object item : (List<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(json(item));
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : String.valueOf(value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
        return sb.toString();
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
