package com.fennerix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the platform server (the account, payment and Facebook-activity API that the SDK
 * calls), which cannot be had here. A small working replacement on the JDK's
 * HttpServer: it checks every sign, keeps users, tokens, bindings, orders, reports and activity
 * state in memory and computes each answer from the requests it has seen. It contacts nothing.
 * GAME_ID, SECRET_KEY and main's port (of HOST) come from system properties, else from the shipped
 * src/main/assets/WDProxy/wdsdk_Config.json (relative to the working directory), else "1",
 * "YOUR_SECRET_KEY" and 18080. A web order is paid as the payment provider would do it:
 * GET /webPay/notify?orderid=...&money=...&currency=...
 */
public class StubServer {
    private static final String CONFIG_FILE = "src/main/assets/WDProxy/wdsdk_Config.json";
    private static final String CONTACT_EMAIL = "service@mail.example";
    private static final String FAN_PAGE = "https://www.facebook.com/";
    private static final int INVITES_NEEDED = 3;
    private static final int WEB_PAY_ROLE_LEVEL = 10;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4//8/AAX+Av4N70a4AAAAAElFTkSuQmCC");

    private static final class User {
        String uid, name, account, password, email = "", token, fbPrivate = "";
        String inviteCode, newcomerCode, inviteGift, shareGift;
        int invited;
        final Set<String> binds = new LinkedHashSet<String>();
    }

    private static final class Order {
        String orderid, uid, productId, money = "0", currency = "USD", channel;
        boolean paid;
    }

    private final String gameId;
    private final String secretKey;
    private final Random random = new SecureRandom();
    private HttpServer server;
    private String base = "";
    private int review = 0;
    private long lastUid = 100000;
    private long lastOrder = 0;

    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, String> devices = new HashMap<String, String>();
    private final Map<String, String> facebookIds = new HashMap<String, String>();
    private final Map<String, String> googleIds = new HashMap<String, String>();
    private final Map<String, String> inviteCodes = new HashMap<String, String>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    /** product id -> wallet app package, its product id and name. */
    private final Map<String, String[]> wallets = new HashMap<String, String[]>();
    private final Map<String, List<JSONObject>> reports = new HashMap<String, List<JSONObject>>();

    public StubServer(String gameId, String secretKey) {
        this.gameId = gameId;
        this.secretKey = secretKey;
    }

    public static StubServer start(int port) throws IOException {
        return start(port, configValue("GAME_ID", "1"), configValue("SECRET_KEY", "YOUR_SECRET_KEY"));
    }

    public static StubServer start(int port, String gameId, String secretKey) throws IOException {
        final StubServer stub = new StubServer(gameId, secretKey);
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", exchange -> stub.handle(exchange));
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : URI.create(configValue("HOST", "http://127.0.0.1:18080")).getPort());
        System.out.println("StubServer on http://127.0.0.1:" + stub.getPort() + " GAME_ID=" + stub.gameId);
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Review flag of later login answers: 0 normal, 1 store review, 2 restricted. */
    public synchronized void setReview(int review) {
        this.review = review;
    }

    /** Later orders of this product are paid through this wallet app (partner 33). */
    public synchronized void setWallet(String productId, String appPackageName, String appProductId, String appName) {
        wallets.put(productId, new String[]{appPackageName, appProductId, appName});
    }

    /** An account as /user/register makes it (a test's set-up); returns its uid. */
    public synchronized String addAccount(String name, String password, String email) {
        User user = newUser(name);
        setAccount(user, name, md5(password), email);
        return user.uid;
    }

    /** The accepted reports of /statistics, /statistics/index or /statistics/fbLoginLog. */
    public synchronized List<JSONObject> reports(String path) {
        List<JSONObject> list = reports.get(path);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
    }

    private static String configValue(String key, String fallback) {
        if (System.getProperty(key) != null) {
            return System.getProperty(key);
        }
        File file = new File(CONFIG_FILE);
        if (file.isFile()) {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                return new JSONObject(text).optString(key, fallback);
            } catch (Exception e) {
                System.err.println("StubServer: cannot read " + file + ": " + e);
            }
        }
        return fallback;
    }

    // ---- transport

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> p = params(exchange);
            String path = exchange.getRequestURI().getPath();
            Object answer;
            synchronized (this) {
                base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                answer = route(path, p);
            }
            if (answer instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) answer);
            } else if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else if (answer != null) {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Query string, then a form or JSON body; every value as a string. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> p = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), p, !"GET".equals(exchange.getRequestMethod()));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        String body = new String(buffer.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                p.put(key, json.optString(key));
            }
        } else {
            parseForm(body, p, true);
        }
        return p;
    }

    /** Lenient: page URLs carry values that xUtils did not encode. */
    private static void parseForm(String text, Map<String, String> p, boolean plusIsSpace) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(decode(key, plusIsSpace), decode(value, plusIsSpace));
        }
    }

    private static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private Object route(String path, Map<String, String> p) throws JSONException {
        if (path.startsWith("/img/")) {
            return PNG;
        }
        switch (path) {
            case "/active": return signed(p) ? answer(1, "ok", new JSONObject().put("float_menu", "1|2|3|4|5")
                    .put("fans_url", FAN_PAGE)) : refused();
            case "/user/login": return login(p);
            case "/user/register": return register(p);
            case "/visitors/loginByGaid": return guestLogin(p);
            case "/user/openLogin": return openLogin(p);
            case "/user/newFacebookLogin": return facebookRelogin(p);
            case "/user/forgotPwd": return forgotPassword(p);
            case "/user/changePwd": return changePassword(p);
            case "/binding/account_v2": return bind(p);
            case "/fb/createAccount": return createAccount(p);
            case "/statistics": return report(path, p, signed(p, get(p, "uid")));
            case "/statistics/index":
            case "/statistics/fbLoginLog": return report(path, p, signed(p));
            case "/pay/order": return payOrder(p);
            case "/google/pay":
            case "/googleWallet/pay": return googlePay(p);
            case "/webPay/country": return webPayPage(p);
            case "/webPay/notify": return webPayNotify(p);
            case "/webPay/orderStatus": return orderStatus(p);
            case "/api/customService": return customServicePage(p);
            case "/fb/inviteFriends": return inviteFriends(p);
            case "/fb/getInviteGift": return inviteGift(p);
            case "/fb/getNewcomerPackage": return newcomerPackage(p);
            case "/fb/sdkLikeInfo": return likeInfo(p);
            case "/fb/sdkShareInfo": return shareInfo(p);
            case "/fb/sdkShareIsGet": return shareGift(p);
            case "/notice": return page("Announcements", "<p>No announcements.</p>");
            default: return null;
        }
    }

    // ---- helpers

    private static String get(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    /** sign = md5(gameId + "yah$" + each part + "yah$" + time + "@" + key). */
    private boolean signed(Map<String, String> p, String... parts) {
        StringBuilder plain = new StringBuilder(gameId);
        for (String part : parts) {
            plain.append("yah$").append(part);
        }
        plain.append("yah$").append(get(p, "time")).append('@').append(secretKey);
        return md5(plain.toString()).equalsIgnoreCase(get(p, "sign"));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomCode(String alphabet, int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return code.toString();
    }

    private static JSONObject answer(int code, String msg, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data);
    }

    private static JSONObject refused() throws JSONException {
        return answer(0, "sign error", null);
    }

    private User newUser(String name) {
        User user = new User();
        user.uid = String.valueOf(++lastUid);
        user.name = name;
        users.put(user.uid, user);
        return user;
    }

    /** The login-family answer; a new token each time. */
    private JSONObject loginAnswer(User user, boolean created) throws JSONException {
        user.token = randomCode("0123456789abcdef", 32);
        JSONObject config = new JSONObject().put("roleLevel", WEB_PAY_ROLE_LEVEL).put("fbBut", 1)
                .put("fbHome", base + "/notice").put("pulloff", 0);
        JSONObject data = new JSONObject().put("uid", user.uid).put("username", user.name)
                .put("token", user.token).put("fb_private", user.fbPrivate)
                .put("newuser", created ? "1" : "0").put("bind_array", new JSONArray(user.binds))
                .put("status", user.binds.isEmpty() ? "0" : "1").put("review", review).put("config", config);
        return answer(1, "ok", data);
    }

    /** The subject of a Google ID token (a JWT); a token that is none stands for itself. */
    private static String googleId(String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length >= 2) {
            try {
                String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
                String sub = new JSONObject(payload).optString("sub");
                if (!sub.isEmpty()) {
                    return sub;
                }
            } catch (Exception e) {
                // not a JWT
            }
        }
        return idToken;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + html(title) + "</title></head><body><h3>"
                + html(title) + "</h3>" + body + "</body></html>";
    }

    // ---- accounts

    private JSONObject login(Map<String, String> p) throws JSONException {
        if (!signed(p, get(p, "username"))) {
            return refused();
        }
        User user = users.get(accounts.get(get(p, "username")));
        if (user == null) {
            return answer(509, "user does not exist", null);
        }
        if (!user.password.equalsIgnoreCase(get(p, "password"))) {
            return answer(503, "wrong password", null);
        }
        return loginAnswer(user, false);
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String name = get(p, "username");
        if (!signed(p, name)) {
            return refused();
        }
        if (name.isEmpty() || get(p, "password").isEmpty()) {
            return answer(0, "username and password required", null);
        }
        if (accounts.containsKey(name)) {
            return answer(511, "username already used", null);
        }
        User user = newUser(name);
        setAccount(user, name, get(p, "password"), get(p, "email"));
        return loginAnswer(user, true);
    }

    private void setAccount(User user, String name, String password, String email) {
        user.account = name;
        user.name = name;
        user.password = password;
        user.email = email;
        user.binds.add("user_account");
        accounts.put(name, user.uid);
    }

    private JSONObject guestLogin(Map<String, String> p) throws JSONException {
        String device = get(p, "device");
        if (!signed(p, device)) {
            return refused();
        }
        User user = users.get(devices.get(device));
        boolean created = user == null;
        if (created) {
            user = newUser(null);
            user.name = "guest" + user.uid;
            devices.put(device, user.uid);
        }
        return loginAnswer(user, created);
    }

    private JSONObject openLogin(Map<String, String> p) throws JSONException {
        if ("2".equals(get(p, "login_type"))) {
            String token = get(p, "partner_token");
            String facebookId = get(p, "partner_uid");
            if (!signed(p, token)) {
                return refused();
            }
            if (facebookId.isEmpty() || token.isEmpty()) {
                return answer(508, "facebook login failed", null);
            }
            return thirdLogin(facebookIds, facebookId, "user_facebook", "fb_" + facebookId, get(p, "fb_private"));
        }
        if ("6".equals(get(p, "login_type"))) {
            String token = get(p, "IdToken");
            if (!signed(p, token)) {
                return refused();
            }
            if (token.isEmpty()) {
                return answer(508, "google login failed", null);
            }
            String googleId = googleId(token);
            return thirdLogin(googleIds, googleId, "user_google", "google_" + googleId, "");
        }
        return answer(0, "unknown login_type", null);
    }

    /** The same third-party id always logs into the same uid. */
    private JSONObject thirdLogin(Map<String, String> links, String id, String bindType, String name,
                                  String fbPrivate) throws JSONException {
        User user = users.get(links.get(id));
        boolean created = user == null;
        if (created) {
            user = newUser(name);
            user.binds.add(bindType);
            links.put(id, user.uid);
        }
        if (!fbPrivate.isEmpty()) {
            user.fbPrivate = fbPrivate;
        }
        return loginAnswer(user, created);
    }

    private JSONObject facebookRelogin(Map<String, String> p) throws JSONException {
        String uid = get(p, "uid");
        if (!signed(p, uid)) {
            return refused();
        }
        if (uid.isEmpty() || !uid.equals(facebookIds.get(get(p, "partner_uid")))) {
            return answer(508, "facebook login failed", null);
        }
        return loginAnswer(users.get(uid), false);
    }

    /** No mail can be sent here; the checks are made and success answered. */
    private JSONObject forgotPassword(Map<String, String> p) throws JSONException {
        if (!signed(p, get(p, "username"))) {
            return refused();
        }
        User user = users.get(accounts.get(get(p, "username")));
        if (user == null) {
            return answer(509, "user does not exist", null);
        }
        if (!user.email.equalsIgnoreCase(get(p, "email"))) {
            return answer(507, "email does not match", null);
        }
        return answer(1, "ok", new JSONObject());
    }

    private JSONObject changePassword(Map<String, String> p) throws JSONException {
        if (!signed(p, get(p, "username"), get(p, "new_pwd"))) {
            return refused();
        }
        User user = users.get(accounts.get(get(p, "username")));
        if (user == null) {
            return answer(509, "user does not exist", null);
        }
        if (!user.password.equalsIgnoreCase(get(p, "old_pwd"))) {
            return answer(505, "old password wrong", null);
        }
        user.password = get(p, "new_pwd");
        return answer(1, "ok", new JSONObject());
    }

    private JSONObject bind(Map<String, String> p) throws JSONException {
        String uid = get(p, "uid");
        if (!signed(p, uid)) {
            return refused();
        }
        User user = users.get(uid);
        if (user == null) {
            return answer(509, "user does not exist", null);
        }
        String type = get(p, "binding_type");
        String bindType = "1".equals(type) ? "user_account" : "2".equals(type) ? "user_facebook"
                : "4".equals(type) ? "user_google" : null;
        String id = "1".equals(type) ? get(p, "banding_username") : "2".equals(type) ? get(p, "partner_uid")
                : "4".equals(type) && !get(p, "IdToken").isEmpty() ? googleId(get(p, "IdToken")) : "";
        if (bindType == null || id.isEmpty()) {
            return answer(0, "nothing to bind", null);
        }
        if (user.binds.contains(bindType)) {
            return answer(515, "account already bound", null);
        }
        Map<String, String> links = "1".equals(type) ? accounts : "2".equals(type) ? facebookIds : googleIds;
        if (links.containsKey(id)) {
            return answer(511, "already used by another account", null);
        }
        if ("1".equals(type)) {
            setAccount(user, id, get(p, "banding_password"), get(p, "banding_email"));
        } else {
            user.binds.add(bindType);
            links.put(id, uid);
            if (!get(p, "fb_private").isEmpty()) {
                user.fbPrivate = get(p, "fb_private");
            }
        }
        return answer(1, "ok", new JSONObject());
    }

    /** Free credentials for a quick register; the account is made by the /user/register that follows. */
    private JSONObject createAccount(Map<String, String> p) throws JSONException {
        if (!signed(p)) {
            return refused();
        }
        String name;
        do {
            name = "wd" + randomCode("0123456789", 8);
        } while (accounts.containsKey(name));
        JSONObject data = new JSONObject().put("user", name)
                .put("pass", randomCode("abcdefghijkmnpqrstuvwxyz23456789", 8)).put("email", "");
        return answer(1, "ok", data);
    }

    private JSONObject report(String path, Map<String, String> p, boolean signed) throws JSONException {
        if (!signed) {
            return refused();
        }
        List<JSONObject> list = reports.get(path);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            reports.put(path, list);
        }
        list.add(new JSONObject(p));
        return answer(1, "ok", new JSONObject());
    }

    // ---- payments

    private Order newOrder(String uid, String productId, String channel) {
        Order order = new Order();
        order.orderid = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++lastOrder);
        order.uid = uid;
        order.productId = productId;
        order.channel = channel;
        orders.put(order.orderid, order);
        return order;
    }

    private JSONObject payOrder(Map<String, String> p) throws JSONException {
        String uid = get(p, "uid");
        if (!signed(p, uid)) {
            return refused();
        }
        if (!users.containsKey(uid)) {
            return answer(509, "user does not exist", null);
        }
        if (get(p, "product_id").isEmpty()) {
            return answer(0, "no product", null);
        }
        String[] wallet = wallets.get(get(p, "product_id"));
        Order order = newOrder(uid, get(p, "product_id"), wallet == null ? "google" : "wallet");
        order.money = get(p, "money");
        JSONObject data = new JSONObject().put("orderid", order.orderid).put("product_id", order.productId)
                .put("partner", wallet == null ? 1 : 33);
        if (wallet != null) {
            data.put("app_package_name", wallet[0]).put("app_product_id", wallet[1]).put("app_name", wallet[2]);
        }
        return answer(1, "ok", data);
    }

    /** /google/pay and /googleWallet/pay: a purchase counts once, for a Play order of that uid. */
    private JSONObject googlePay(Map<String, String> p) throws JSONException {
        String uid = get(p, "uid");
        if (!signed(p, uid, get(p, "partner_token"))) {
            return refused();
        }
        Order order = orders.get(get(p, "orderid"));
        if (order == null || !order.uid.equals(uid) || !"google".equals(order.channel)) {
            return answer(0, "unknown order", null);
        }
        if (order.paid) {
            return answer(0, "order already paid", null);
        }
        order.paid = true;
        return answer(1, "ok", new JSONObject());
    }

    private String webPayPage(Map<String, String> p) {
        String uid = get(p, "uid");
        if (!signed(p, uid) || !users.containsKey(uid)) {
            return page("Top-up", "<p>Invalid request.</p><button onclick=\"window.androidPayJSPlug"
                    + ".errorBackGame()\">Back</button>");
        }
        Order order = newOrder(uid, get(p, "product_id"), "web");
        String id = order.orderid;
        return page("Top-up", "<p>Role: " + html(get(p, "role_name")) + " (" + html(get(p, "role_id")) + ")</p>"
                + "<p>Server: " + html(get(p, "server_name")) + " (" + html(get(p, "server_id")) + ")</p>"
                + (order.productId.isEmpty() ? "" : "<p>Product: " + html(order.productId) + "</p>")
                + "<p>Order: " + id + "</p>"
                + "<button onclick=\"window.androidPayJSPlug.payOrderInfo('" + id + "')\">Pay</button> "
                + "<button onclick=\"window.androidPayJSPlug.payFail()\">Payment failed</button> "
                + "<button onclick=\"window.androidPayJSPlug.backGame()\">Back to game</button> "
                + "<button onclick=\"window.androidPayJSPlug.errorBackGame()\">Close</button>");
    }

    /** The payment provider's notice that a web order is paid. */
    private JSONObject webPayNotify(Map<String, String> p) throws JSONException {
        Order order = orders.get(get(p, "orderid"));
        if (order == null || !"web".equals(order.channel)) {
            return answer(0, "unknown order", null);
        }
        order.paid = true;
        if (!get(p, "money").isEmpty()) {
            order.money = get(p, "money");
        }
        if (!get(p, "currency").isEmpty()) {
            order.currency = get(p, "currency");
        }
        return answer(1, "ok", new JSONObject());
    }

    private JSONObject orderStatus(Map<String, String> p) throws JSONException {
        String list = get(p, "orderid");
        if (!signed(p, list)) {
            return refused();
        }
        JSONArray data = new JSONArray();
        for (String id : list.split(",")) {
            Order order = orders.get(id.trim());
            if (order != null) {
                data.put(new JSONObject().put("orderid", order.orderid).put("status", order.paid ? 1 : 0)
                        .put("currency", order.currency).put("money", order.money).put("area", "")
                        .put("channel", order.channel).put("partner", "1"));
            }
        }
        return answer(1, "ok", data);
    }

    private String customServicePage(Map<String, String> p) {
        if (!signed(p, get(p, "uid"))) {
            return page("Customer service", "<p>Invalid request.</p>");
        }
        return page("Customer service", "<p>UID: " + html(get(p, "uid")) + "</p>"
                + "<p>Role: " + html(get(p, "role_name")) + " (" + html(get(p, "role_id")) + ")</p>"
                + "<p>Server: " + html(get(p, "server_name")) + " (" + html(get(p, "server_id")) + ")</p>"
                + "<p>Write to " + CONTACT_EMAIL + "</p>");
    }

    // ---- Facebook activities

    private String inviteCode(User user) {
        if (user.inviteCode == null) {
            do {
                user.inviteCode = randomCode("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 8);
            } while (inviteCodes.containsKey(user.inviteCode));
            inviteCodes.put(user.inviteCode, user.uid);
        }
        return user.inviteCode;
    }

    private String giftCode() {
        return "GIFT" + randomCode("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 10);
    }

    private JSONObject inviteFriends(Map<String, String> p) throws JSONException {
        if (!signed(p)) {
            return refused();
        }
        User user = users.get(get(p, "uid"));
        if (user == null) {
            return answer(0, "user does not exist", null);
        }
        JSONObject detail = new JSONObject().put("invite_count", String.valueOf(INVITES_NEEDED))
                .put("gift_content", "Invite reward pack").put("email_title", "Your invite reward")
                .put("email_describe", "Thanks for inviting your friends.").put("gift_id", "1")
                .put("img_thumb", "/img/invite.png");
        JSONObject activity = new JSONObject()
                .put("gift_desc_one", "Invite " + INVITES_NEEDED + " friends to get the invite reward.")
                .put("gift_desc_two", "A friend who enters your code gets a newcomer pack.")
                .put("invite_title", "Invite friends").put("invite_description", "Share your invite code.")
                .put("max_invite", INVITES_NEEDED).put("start_time", "").put("end_time", "")
                .put("newcomerPackage", "Newcomer pack");
        JSONObject data = new JSONObject().put("has_get", user.newcomerCode != null ? 1 : 0)
                .put("newcomer_code", user.newcomerCode != null ? user.newcomerCode : JSONObject.NULL)
                .put("invitation_code", inviteCode(user)).put("invite_countAll", String.valueOf(user.invited))
                .put("invite_detail", detail).put("invite_activity", activity);
        return answer(1, "ok", data);
    }

    /** Always code 1 with data; a refusal goes in data.error_msg. */
    private JSONObject inviteGift(Map<String, String> p) throws JSONException {
        User user = users.get(get(p, "uid"));
        JSONObject data = new JSONObject();
        if (!signed(p)) {
            data.put("error_msg", "sign error");
        } else if (user == null) {
            data.put("error_msg", "user does not exist");
        } else if (user.inviteGift != null) {
            data.put("error_msg", "reward already claimed");
        } else if (user.invited < INVITES_NEEDED) {
            data.put("error_msg", "invite " + (INVITES_NEEDED - user.invited) + " more friends");
        } else {
            user.inviteGift = giftCode();
            data.put("gift_code", user.inviteGift);
        }
        return answer(1, "ok", data);
    }

    /** A friend's invite code: each user redeems one code once, never their own. */
    private JSONObject newcomerPackage(Map<String, String> p) throws JSONException {
        if (!signed(p)) {
            return refused();
        }
        User user = users.get(get(p, "uid"));
        User inviter = users.get(inviteCodes.get(get(p, "invite_code").trim().toUpperCase()));
        if (user == null) {
            return answer(0, "user does not exist", null);
        }
        if (inviter == null || inviter == user) {
            return answer(0, "invalid invite code", null);
        }
        if (user.newcomerCode != null) {
            return answer(0, "newcomer pack already received", null);
        }
        user.newcomerCode = giftCode();
        inviter.invited++;
        return answer(1, "ok", new JSONObject().put("newcomer_code", user.newcomerCode).put("msg", "ok"));
    }

    private boolean reported(String uid, String event) {
        for (JSONObject report : reports("/statistics/index")) {
            if (uid.equals(report.optString("uid")) && event.equals(report.optString("event"))) {
                return true;
            }
        }
        return false;
    }

    private JSONObject likeInfo(Map<String, String> p) throws JSONException {
        if (!signed(p)) {
            return refused();
        }
        String uid = get(p, "uid");
        if (!users.containsKey(uid)) {
            return answer(0, "user does not exist", null);
        }
        JSONObject like = new JSONObject().put("like_target", "fan_page").put("like_content", "Like our fan page")
                .put("like_point", "10").put("email_title", "Thanks for your like")
                .put("email_content", "Your like reward is in your mailbox.")
                .put("is_complete", reported(uid, "open_fb_like_successs_event") ? "1" : "0");
        JSONObject data = new JSONObject().put("note", "Like our fan page for a reward.").put("fb_url", FAN_PAGE)
                .put("activity", new JSONArray().put(like));
        return answer(1, "ok", data);
    }

    private JSONObject shareInfo(Map<String, String> p) throws JSONException {
        if (!signed(p)) {
            return refused();
        }
        User user = users.get(get(p, "uid"));
        if (user == null) {
            return answer(0, "user does not exist", null);
        }
        JSONObject data = new JSONObject().put("share_title", "Share the game").put("share_subhead", "Share reward")
                .put("email_title", "Your share reward").put("share_link", FAN_PAGE)
                .put("share_describe", "Come and play with me!").put("email_describe", "Thanks for sharing.")
                .put("event_describe", "Share the game on Facebook once to get a gift code.")
                .put("background_img", "/img/share_bg.png").put("share_img", "/img/share.png")
                .put("share_start_time", "").put("share_end_time", "")
                .put("has_share", user.shareGift != null ? "1" : "0")
                .put("gift_code", user.shareGift != null ? user.shareGift : "");
        return answer(1, "ok", data);
    }

    /** The share reward: one gift code per user, the same on every later claim. */
    private JSONObject shareGift(Map<String, String> p) throws JSONException {
        if (!signed(p)) {
            return refused();
        }
        User user = users.get(get(p, "uid"));
        if (user == null) {
            return answer(0, "user does not exist", null);
        }
        if (user.shareGift == null) {
            user.shareGift = giftCode();
        }
        return answer(1, "ok", new JSONObject().put("gift_code", user.shareGift));
    }
}
