/*
 * Stand-in for the service's API backend (not available here): a small working replacement on
 * loopback HTTP with users, SMS codes, orders, the game list, server lines and the app config from
 * the data files in stubs/data. Runs as its own process (main) and in-process for tests. See
 * README, "Stand-ins".
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    private static final Path DATA = Paths.get(System.getProperty("standin.data", "stubs/data"));
    private static final long DAY_SECONDS = 24 * 3600;

    /** An account of the service. */
    public static class User {
        public long uid;
        public String token;
        public long mobile;
        public int vipType;
        public long vipExpire;
        public String devKey;
        public String wxopenid;
        public String nickname;
        public String oaid;
    }

    /** A payment order; unpaid until markPaid. */
    public static class Order {
        public final String orderId;
        public final long uid;

        Order(String orderId, long uid) {
            this.orderId = orderId;
            this.uid = uid;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> carrierTokens = new HashMap<>();
    private final Map<String, String> weChatCodes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<String> pageLog = new ArrayList<>();
    private long nextUid = 20001;
    private HttpServer http;
    private AccessServer access;

    /** Starts the API on the port (0 for any free one) and the VPN access stand-in beside it. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer();
        server.loadUsers();
        server.access = AccessServer.start(server);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("API stand-in on " + server.url() + ", VPN access stand-in on udp port " + server.access.port());
        server.printWeChatCode("wechat-user-1");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void loadUsers() throws IOException {
        for (JsonElement e : gson.fromJson(read("users.json"), JsonArray.class)) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uid = o.get("uid").getAsLong();
            u.token = o.get("token").getAsString();
            u.mobile = o.get("mobile").getAsLong();
            u.vipType = o.get("vipType").getAsInt();
            u.vipExpire = System.currentTimeMillis() / 1000 + o.get("vipDays").getAsLong() * DAY_SECONDS;
            u.nickname = o.get("nickname").getAsString();
            users.put(u.uid, u);
        }
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** The user whose uid and token the request carries, or null. */
    synchronized User authenticated(long uid, String token) {
        User u = users.get(uid);
        return u != null && u.token != null && u.token.equals(token) ? u : null;
    }

    public synchronized User userByMobile(long mobile) {
        for (User u : users.values()) {
            if (u.mobile == mobile) {
                return u;
            }
        }
        return null;
    }

    /** The last SMS code sent to the mobile, as the phone would show it. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The carrier's sign-in service: a token that stands for the mobile of this SIM. */
    public synchronized String issueCarrierToken(long mobile) {
        String token = "ay-" + newToken();
        carrierTokens.put(token, mobile);
        return token;
    }

    /** WeChat's authorisation: a code that stands for the WeChat user. */
    public synchronized String issueWeChatCode(String openId) {
        String code = "wx-" + newToken();
        weChatCodes.put(code, openId);
        return code;
    }

    /** WeChat's side for start.sh runs: the WeChat user's next code, printed as the SMS codes are. */
    private synchronized void printWeChatCode(String openId) {
        System.out.println("[WeChat code for " + openId + "] " + issueWeChatCode(openId));
    }

    public synchronized Order lastOrder() {
        Order last = null;
        for (Order o : orders.values()) {
            if (last == null || o.orderId.compareTo(last.orderId) > 0) {
                last = o;
            }
        }
        return last;
    }

    /** The payment provider's notice that an order was paid: its user gets 30 days of VIP. */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        User u = users.get(order.uid);
        long now = System.currentTimeMillis() / 1000;
        u.vipType = 1;
        u.vipExpire = Math.max(u.vipExpire, now) + 30 * DAY_SECONDS;
    }

    public synchronized List<String> pageLog() {
        return new ArrayList<>(pageLog);
    }

    public synchronized User userByUid(long uid) {
        return users.get(uid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String method = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Object reply;
        synchronized (this) {
            reply = answer(method, form);
        }
        byte[] out = reply == null ? new byte[0] : (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private long number(Map<String, String> form, String key) {
        try {
            return Long.parseLong(form.getOrDefault(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The caller by uid and token, else the guest account of its device, made on first call. */
    private User caller(Map<String, String> form) {
        User u = authenticated(number(form, "uid"), form.get("token"));
        if (u != null) {
            return u;
        }
        String devid = form.get("devid");
        for (User candidate : users.values()) {
            if (devid != null && devid.equals(candidate.devKey) && candidate.mobile == 0 && candidate.wxopenid == null) {
                return candidate;
            }
        }
        u = new User();
        u.uid = nextUid++;
        u.token = newToken();
        u.devKey = devid;
        users.put(u.uid, u);
        return u;
    }

    private Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put("code", 0);
        if (key != null) {
            m.put(key, value);
        }
        return m;
    }

    private Map<String, Object> error(String message) {
        Map<String, Object> m = new HashMap<>();
        m.put("code", 1);
        m.put("msg", message);
        return m;
    }

    private Map<String, Object> account(User u) {
        Map<String, Object> m = new HashMap<>();
        m.put("uid", u.uid);
        m.put("token", u.token);
        m.put("mobile", u.mobile);
        m.put("vipType", u.vipType);
        m.put("vipExpire", u.vipExpire);
        m.put("devKey", u.devKey);
        m.put("wxopenid", u.wxopenid);
        m.put("nickname", u.nickname);
        return m;
    }

    /** Signs in the account of a verified mobile: the existing one, or the caller's guest account. */
    private User signInMobile(Map<String, String> form, long mobile) {
        User u = userByMobile(mobile);
        if (u == null) {
            u = caller(form);
            u.mobile = mobile;
        }
        u.token = newToken();
        return u;
    }

    private Object answer(String method, Map<String, String> form) throws IOException {
        switch (method) {
            case "dkapi/getuserprofile":
                return ok("user", account(caller(form)));
            case "dkapi/getcfgprofile":
                Map<String, Object> cfg = ok("appConfig", read("appconfig.txt").replace("{api}", url()));
                cfg.put("country", "CN");
                return cfg;
            case "dkapi/getspeedapps":
                return read("speedapps.json");
            case "dkapi/getgameaccess":
                return read("gameaccess.json").replace("{accessPort}", String.valueOf(access.port()));
            case "dkapi/SendSmsCode": {
                String mobile = form.getOrDefault("mobile", "");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[SMS to " + mobile + "] 您的验证码是 " + code);
                return ok("user", account(caller(form)));
            }
            case "dkapi/bindBySmsCode": {
                String mobile = form.getOrDefault("mobile", "");
                String code = form.get("smscode");
                if (code == null || !code.equals(smsCodes.get(mobile))) {
                    return error("wrong sms code");
                }
                smsCodes.remove(mobile);
                return ok("user", account(signInMobile(form, Long.parseLong(mobile))));
            }
            case "dkapi/SignupMobByAliyun": {
                Long mobile = carrierTokens.remove(form.get("aytoken"));
                return mobile == null ? error("bad carrier token") : ok("user", account(signInMobile(form, mobile)));
            }
            case "dkapi/SignupByWeChat": {
                String openId = weChatCodes.remove(form.get("code"));
                if (openId == null) {
                    return error("bad wechat code");
                }
                User u = null;
                for (User candidate : users.values()) {
                    if (openId.equals(candidate.wxopenid)) {
                        u = candidate;
                    }
                }
                if (u == null) {
                    u = caller(form);
                    u.wxopenid = openId;
                }
                u.token = newToken();
                printWeChatCode(openId);
                return ok("result", account(u));
            }
            case "httpapi/signAlipay":
            case "httpapi/createorder": {
                User u = users.get(number(form, "uid"));
                if (u == null) {
                    return error("no such user");
                }
                String orderId = String.format("%d%06d", System.currentTimeMillis(), orders.size());
                orders.put(orderId, new Order(orderId, u.uid));
                System.out.println("[order " + orderId + "] uid " + u.uid + ", " + form.get("productId") + ", unpaid");
                if (method.equals("httpapi/signAlipay")) {
                    // Alipay's app payment takes an order string signed by the merchant's server;
                    // this reply is an unsigned query of order id, product and uid.
                    return ok("orderInfo", "out_trade_no=" + orderId + "&product_id=" + form.get("productId") + "&uid=" + u.uid);
                }
                Map<String, Object> prepay = new HashMap<>();
                prepay.put("appid", "YOUR_WECHAT_APP_ID");
                prepay.put("partnerid", "1900000109");
                prepay.put("prepayid", "wx" + orderId);
                prepay.put("package", "Sign=WXPay");
                prepay.put("noncestr", newToken());
                prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // WeChat Pay's app request carries a sign computed over the other fields with the
                // merchant key; here sign is a random token, and appid and partnerid are fixed
                // values.
                prepay.put("sign", newToken().toUpperCase());
                Map<String, Object> m = ok("wxPrepayRsp", prepay);
                m.put("orderId", orderId);
                return m;
            }
            case "dkapi/logpage":
                pageLog.add(form.get("pageId"));
                return ok(null, null);
            case "dkapi/uploadoaid":
                caller(form).oaid = form.get("oaid");
                return ok(null, null);
            default:
                return null;
        }
    }
}
