/*
 * Stand-in for the transit gateway that GlobalConfig.APP_GW_FUNCTION_URL names (paths /ymdx-auth/...,
 * /ymdx-app-passenger/..., /ymdx-app-qrcode/..., /ymdx-app-news/..., /ymdx-app-setting/...,
 * /ymdx-app-trade/...). The real gateway cannot be had, so this small JDK HTTP server on 127.0.0.1 does
 * its work with its state in memory (lost on restart) and its news in gateway/news.json (class path).
 *
 * Wire protocol (see utils/HttpUtils in the app):
 * - Parameters come as a form body, a JSON body or the URL query; all three are read.
 * - Every answer is HTTP 200 with {"status":bool,"code":int,"msg":"...","info":...}; success is
 *   status true, code 200, msg "成功". Unknown paths answer 404. The token path answers OAuth JSON.
 * - Every API path but /ymdx-auth/oauth/token needs "Authorization: Bearer <access token>" issued here
 *   (valid 7200 s); paths that act for a user also need the "userToken" header issued at login (a new
 *   login of the same phone replaces the old token), and a "uid" header or userId parameter, when
 *   sent, must be that user's uid. Otherwise: status false, code 401, msg "登录已失效，请重新登录".
 * - The "sign" header is not checked: the app's private keys are placeholders, so it signs nothing.
 *
 * Rules:
 * - SMS: checkValue must be the lower-case hex MD5 of phoneNum + sendTime (else code 400). Each request
 *   issues a fresh 6-digit code for the phone, valid 5 minutes, printed to System.out; login uses it up.
 * - Login creates the user (uid) on the first login of a phone and issues a new user token.
 * - Accounts: opened by openAccount with balance 0 fen and accountStatus "1" (normal).
 * - Ride QR code (createQrCode) answers code 30001 (status false, "账户退款处理中，无法乘车") when the
 *   account's status is not "1". A refund (refundBalanceOrderApply or refundOrder) that takes the
 *   balance to 0 sets the status to "2" (refunding: the wallet is being closed); nothing here sets it
 *   back. A new account (balance 0, status "1") does get a QR code.
 * - Top-up orders (payOrder) are recorded as unpaid; nothing is paid and the balance does not change.
 *   paidTopUp(phone, fen) stands in for a payment provider's "paid" notification (for tests).
 * - A refund application is refused (status false) when it is more than the balance; otherwise it is
 *   recorded as "审核中" and the balance is lowered at once.
 */
package stub.gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class Gateway {

    static final String TOKEN_PATH = "/ymdx-auth/oauth/token";
    static final String MSG_OK = "成功";
    static final String MSG_LOGIN_INVALID = "登录已失效，请重新登录";
    static final int CODE_OK = 200;
    static final int CODE_BAD = 400;
    static final int CODE_LOGIN_INVALID = 401;
    static final int CODE_CANNOT_RIDE = 30001;

    static final long ACCESS_TOKEN_SECONDS = 7200;
    static final long SMS_CODE_MILLIS = 5 * 60 * 1000L;
    /** Preset top-up amounts in fen. */
    static final String RECHARGE_AMOUNTS = "1000&2000&5000";
    /** Latest app version the version check knows. */
    static final String LATEST_VERSION = "1.0.0";
    static final String CITY_ID = "03865360";
    /** Stand-in merchant settings (not real accounts). */
    static final String WX_APP_ID = "wx0a1b2c3d4e5f6a7b";
    static final String WX_MCH_ID = "1900000109";
    static final String ALIPAY_APP_ID = "2021000000000000";

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern IMG_NAME = Pattern.compile("/img/([A-Za-z0-9_-]+)\\.png");
    private static final Pattern PAGE_NAME = Pattern.compile("/h5/([A-Za-z0-9_-]+\\.html)");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final byte[] qrSecret = new byte[32];
    private final String wxApiKey;
    private KeyPair alipayKeys;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();

    // ---- state (guarded by this) ----
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Map<String, String> userTokens = new HashMap<>();      // token -> uid
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByUid = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();       // phone -> live code
    private final Map<String, String> lastSmsCode = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();       // uid -> account
    private final List<Order> orders = new ArrayList<>();
    private final List<Refund> refunds = new ArrayList<>();
    private final List<Map<String, String>> exceptionLogs = new ArrayList<>();
    private int seq;

    // ---- data ----
    private final List<JsonObject> news = new ArrayList<>();
    private final Map<String, String> pages = new HashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private Gateway(int port) throws IOException {
        random.nextBytes(qrSecret);
        wxApiKey = hex(randomBytes(16));
        loadData();
        defineRoutes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "gateway-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static Gateway start(int port) {
        try {
            return new Gateway(port);
        } catch (IOException e) {
            throw new IllegalStateException("gateway stand-in cannot listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued for the phone (null if none). */
    public String smsCode(String phone) {
        return lastSmsCode.get(phone);
    }

    /**
     * Records a paid top-up of fen for the user of the phone and credits the account, as the payment
     * provider's notification would. Returns the order id, or null when the phone has no account.
     */
    public synchronized String paidTopUp(String phone, int fen) {
        User user = usersByPhone.get(phone);
        Account account = user == null ? null : accounts.get(user.uid);
        if (account == null || fen <= 0) {
            return null;
        }
        Order order = new Order(nextOrderId(), user, account, "00", "20", fen);
        order.status = "1";
        orders.add(order);
        account.balance += fen;
        return order.orderId;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Gateway gateway = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(gateway::stop));
        System.out.println("[gateway] stand-in listening on " + gateway.url());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            gateway.stop();
        }
    }

    // =====================================================================================
    // HTTP plumbing
    // =====================================================================================

    private interface Handler {
        Reply handle(Req req, User user) throws Exception;
    }

    private static final class Route {
        final boolean needsUser;
        final Handler handler;

        Route(boolean needsUser, Handler handler) {
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    /** One request: its headers and its parameters from query, form or JSON body. */
    private static final class Req {
        final String method;
        final String path;
        final HttpExchange ex;
        final Map<String, String> params = new LinkedHashMap<>();

        Req(HttpExchange ex) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    /** An answer: either the envelope or a raw JSON object (token path). */
    private static final class Reply {
        final JsonElement body;
        final int code;

        Reply(JsonElement body, int code) {
            this.body = body;
            this.code = code;
        }
    }

    private Reply ok(Object info) {
        return envelope(true, CODE_OK, MSG_OK, info);
    }

    private Reply fail(int code, String msg) {
        return envelope(false, code, msg, null);
    }

    private Reply envelope(boolean status, int code, String msg, Object info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (info != null) {
            o.add("info", info instanceof JsonElement ? (JsonElement) info : gson.toJsonTree(info));
        }
        return new Reply(o, code);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            Route route = routes.get(req.path);
            if (route == null) {
                serveStatic(ex, req.path);
                return;
            }
            byte[] body;
            String outcome;
            try {
                readParams(req);
                Reply reply;
                synchronized (this) {
                    reply = dispatch(req, route);
                }
                body = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
                outcome = String.valueOf(reply.code);
            } catch (com.google.gson.JsonParseException e) {
                body = gson.toJson(fail(CODE_BAD, "请求格式不正确").body).getBytes(StandardCharsets.UTF_8);
                outcome = CODE_BAD + " (" + e.getMessage() + ")";
            } catch (Exception e) {
                body = gson.toJson(fail(500, "服务器内部错误").body).getBytes(StandardCharsets.UTF_8);
                outcome = "500 (" + e + ")";
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
            System.out.println("[gateway] " + req.method + " " + req.path + " -> " + outcome);
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(Req req, Route route) throws Exception {
        if (req.path.equals(TOKEN_PATH)) {
            return route.handler.handle(req, null);
        }
        if (!hasAccessToken(req)) {
            return fail(CODE_LOGIN_INVALID, MSG_LOGIN_INVALID);
        }
        User user = null;
        if (route.needsUser) {
            String uid = userTokens.get(String.valueOf(req.header("userToken")));
            user = uid == null ? null : usersByUid.get(uid);
            String uidHeader = req.header("uid");
            String userId = req.params.get("userId");
            if (user == null
                    || (uidHeader != null && !uidHeader.isEmpty() && !uidHeader.equals(user.uid))
                    || (userId != null && !userId.isEmpty() && !userId.equals(user.uid))) {
                return fail(CODE_LOGIN_INVALID, MSG_LOGIN_INVALID);
            }
        }
        return route.handler.handle(req, user);
    }

    private boolean hasAccessToken(Req req) {
        String auth = req.header("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return false;
        }
        Long expires = accessTokens.get(auth.substring(7).trim());
        return expires != null && expires > System.currentTimeMillis();
    }

    private static void readParams(Req req) throws IOException {
        String query = req.ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, req.params);
        }
        byte[] raw = readAll(req.ex.getRequestBody());
        if (raw.length == 0) {
            return;
        }
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(req.header("Content-Type")).toLowerCase(Locale.ROOT);
        if (type.contains("json")) {
            JsonElement el = JsonParser.parseString(body);
            if (el.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonNull()) {
                        continue;
                    }
                    req.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            parseForm(body, req.params);
        }
    }

    private static void parseForm(String s, Map<String, String> out) throws UnsupportedEncodingException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Images (/img/NAME.png, drawn on first use) and the small web pages (/h5/NAME.html). */
    private void serveStatic(HttpExchange ex, String path) throws IOException {
        byte[] body = null;
        String type = null;
        java.util.regex.Matcher m = IMG_NAME.matcher(path);
        if (m.matches()) {
            body = images.computeIfAbsent(m.group(1), Gateway::drawPng);
            type = "image/png";
        } else {
            m = PAGE_NAME.matcher(path);
            if (m.matches() && pages.containsKey(m.group(1))) {
                body = withBase(pages.get(m.group(1))).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            }
        }
        if (body == null) {
            body = "Not Found".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(404, body.length);
            System.out.println("[gateway] " + ex.getRequestMethod() + " " + path + " -> 404");
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
        }
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /**
     * A solid picture with a lighter inner panel; the colour comes from the name, the size from its
     * prefix (banner_ 750x300, ad_ 690x200, poster_ 600x800, others 240x160).
     */
    private static byte[] drawPng(String name) {
        int w = 240, h = 160;
        if (name.startsWith("banner")) {
            w = 750;
            h = 300;
        } else if (name.startsWith("ad")) {
            w = 690;
            h = 200;
        } else if (name.startsWith("poster")) {
            w = 600;
            h = 800;
        }
        float hue = (name.hashCode() & 0xffff) / 65535f;
        int base = java.awt.Color.HSBtoRGB(hue, 0.55f, 0.80f);
        int light = java.awt.Color.HSBtoRGB(hue, 0.25f, 0.95f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean inner = x > w / 8 && x < w * 7 / 8 && y > h / 4 && y < h * 3 / 4;
                img.setRGB(x, y, inner ? light : base);
            }
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bos);
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // =====================================================================================
    // Routes
    // =====================================================================================

    private void defineRoutes() {
        routes.put(TOKEN_PATH, new Route(false, this::token));
        routes.put("/ymdx-app-passenger/app/user/sendCodeMsg", new Route(false, this::sendCodeMsg));
        routes.put("/ymdx-app-passenger/app/user/toLogin", new Route(false, this::toLogin));
        routes.put("/ymdx-app-passenger/com/app/account/checkAccountByAppIdAndUserId", new Route(true, this::checkAccount));
        routes.put("/ymdx-app-passenger/app/account/openAccount", new Route(true, this::openAccount));
        routes.put("/ymdx-app-passenger/com/app/account/queryAccountInfoById", new Route(true, this::accountInfo));
        routes.put("/ymdx-app-passenger/com/app/account/refundBalanceOrderApply", new Route(true, this::refundApply));
        routes.put("/ymdx-app-passenger/com/app/account/listBalanceRefundRecord", new Route(true, this::refundRecords));
        routes.put("/ymdx-app-qrcode/com/app/qrcode/createQrCode", new Route(true, this::createQrCode));
        routes.put("/ymdx-app-news/com/ymdx/news/list", new Route(false, this::newsList));
        routes.put("/ymdx-app-news/com/ymdx/news/detail", new Route(false, this::newsDetail));
        routes.put("/ymdx-app-setting/com/web/setting/qrCode/getAppQrCode", new Route(false, this::rechargeAmounts));
        routes.put("/ymdx-app-setting/com/web/fegin/setting/topUps/getTopUps", new Route(false, this::payTypes));
        routes.put("/ymdx-app-setting/com/web/setting/pubParam/versionCheck", new Route(false, this::versionCheck));
        routes.put("/ymdx-app-trade/com/app/trade/order/payOrder", new Route(true, this::payOrder));
        routes.put("/ymdx-app-trade/com/app/trade/order/orderList", new Route(true, this::orderList));
        routes.put("/ymdx-app-trade/com/app/trade/order/refundOrder", new Route(true, this::refundOrder));
        routes.put("/ymdx-app-trade/com/app/trade/consume/listConsumeRecord", new Route(true, this::consumeRecords));
        routes.put("/ymdx-app-trade/com/web/trade/appExceptionLog/insert", new Route(false, this::exceptionLog));
    }

    // ---- auth ----

    private Reply token(Req req, User none) {
        JsonObject o = new JsonObject();
        // Only grant_type is checked here. No client_id, client secret or Basic credentials are
        // read, so any caller gets a token. OAuth 2.0, by contrast, requires the client to
        // authenticate for the client_credentials grant.
        if (!"client_credentials".equals(req.p("grant_type"))) {
            o.addProperty("error", "unsupported_grant_type");
            o.addProperty("error_description", "grant_type must be client_credentials");
            // The 400 in this Reply only reaches the log line in handle, and the error body is
            // still sent with HTTP status 200. An OAuth 2.0 token endpoint instead answers errors
            // such as unsupported_grant_type with HTTP 400.
            return new Reply(o, CODE_BAD);
        }
        String token = hex(randomBytes(16));
        accessTokens.put(token, System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000);
        o.addProperty("access_token", token);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", ACCESS_TOKEN_SECONDS);
        return new Reply(o, CODE_OK);
    }

    private Reply sendCodeMsg(Req req, User none) throws Exception {
        String phone = req.p("phoneNum");
        String sendTime = req.p("sendTime");
        if (!PHONE.matcher(phone).matches()) {
            return fail(CODE_BAD, "手机号码格式不正确");
        }
        if (sendTime.isEmpty() || !md5Hex(phone + sendTime).equals(req.p("checkValue"))) {
            return fail(CODE_BAD, "校验失败");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, new SmsCode(code, System.currentTimeMillis() + SMS_CODE_MILLIS));
        lastSmsCode.put(phone, code);
        System.out.println("[gateway] SMS code for " + phone + ": " + code);
        return ok(null);
    }

    private Reply toLogin(Req req, User none) {
        String phone = req.p("phoneNum");
        SmsCode sms = smsCodes.get(phone);
        if (sms == null || sms.expires < System.currentTimeMillis() || !sms.code.equals(req.p("checkCode"))) {
            return fail(CODE_BAD, "验证码错误");
        }
        smsCodes.remove(phone);
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User(String.valueOf(10000000 + nextSeq()), phone, req.p("appId"), now("yyyy-MM-dd HH:mm:ss"));
            usersByPhone.put(phone, user);
            usersByUid.put(user.uid, user);
        }
        userTokens.values().remove(user.uid);
        String token = hex(randomBytes(16));
        userTokens.put(token, user.uid);

        JsonObject people = new JsonObject();
        people.addProperty("puPeopleId", user.uid);
        people.addProperty("puNickname", phone.substring(0, 3) + "****" + phone.substring(7));
        people.addProperty("puAppId", user.appId);
        people.addProperty("puCreateCdate", user.createTime);
        people.addProperty("level", "1");
        people.addProperty("bonusPoint", "0");
        JsonObject info = new JsonObject();
        info.addProperty("uid", user.uid);
        info.addProperty("token", token);
        info.add("sysPeople", people);
        return ok(info);
    }

    // ---- account ----

    private Reply checkAccount(Req req, User user) {
        return ok(new com.google.gson.JsonPrimitive(accounts.containsKey(user.uid)));
    }

    private Reply openAccount(Req req, User user) {
        Account account = accounts.get(user.uid);
        if (account != null) {
            return ok(accountJson(account));
        }
        int id = nextSeq();
        account = new Account(id, CITY_ID.substring(1) + String.format(Locale.ROOT, "%09d", id),
                "PU" + now("yyyyMMdd") + String.format(Locale.ROOT, "%06d", id), user,
                req.p("appId"), req.p("deviceType").isEmpty() ? "1" : req.p("deviceType"));
        accounts.put(user.uid, account);
        return ok(accountJson(account));
    }

    private Reply accountInfo(Req req, User user) {
        Account account = accounts.get(user.uid);
        if (account == null) {
            return fail(CODE_BAD, "账户未开通");
        }
        return ok(accountJson(account));
    }

    /** GetUserInfoBean.InfoBean fields. */
    private JsonObject accountJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("accountId", a.accountId);
        o.addProperty("accountNo", a.accountNo);
        o.addProperty("accountStatus", a.status);
        o.addProperty("appId", a.appId);
        o.addProperty("balance", a.balance);
        o.addProperty("deposit", 0);
        o.addProperty("depositStatus", "0");
        o.addProperty("deviceType", a.deviceType);
        o.addProperty("mobileNo", a.user.phone);
        o.addProperty("needDeposit", "0");
        o.addProperty("openType", "1");
        o.addProperty("platformUserId", a.platformUserId);
        o.addProperty("qrCardType", "01");
        o.addProperty("qrSingleConsumeLimit", 1000);
        o.addProperty("qrUseMode", "1");
        o.addProperty("qrVersion", "1");
        o.addProperty("userId", a.user.uid);
        return o;
    }

    // ---- ride QR code ----

    private Reply createQrCode(Req req, User user) throws Exception {
        Account account = accounts.get(user.uid);
        if (account == null) {
            return fail(CODE_BAD, "账户未开通");
        }
        if (!account.platformUserId.equals(req.p("platformUserId"))) {
            return fail(CODE_BAD, "用户信息不一致");
        }
        if (req.p("sendTime").isEmpty()) {
            return fail(CODE_BAD, "缺少参数 sendTime");
        }
        if (!"1".equals(account.status)) {
            return fail(CODE_CANNOT_RIDE, "账户退款处理中，无法乘车");
        }
        String issuer = req.p("qrIssuerCode").isEmpty() ? req.p("cardIssuerCode") : req.p("qrIssuerCode");
        String body = String.join("|", "YMDX1", issuer, account.accountNo, account.platformUserId,
                req.p("sendTime"), now("yyyyMMddHHmmss"), "60");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(qrSecret, "HmacSHA256"));
        String tag = hex(mac.doFinal(body.getBytes(StandardCharsets.UTF_8))).substring(0, 16);
        JsonObject info = new JsonObject();
        info.addProperty("qrdata", Base64.getEncoder().encodeToString((body + "|" + tag).getBytes(StandardCharsets.UTF_8)));
        return ok(info);
    }

    // ---- news ----

    private Reply newsList(Req req, User none) {
        String folder = req.p("folderCode");
        String position = req.p("positionCode");
        if (folder.isEmpty() || position.isEmpty()) {
            return fail(CODE_BAD, "缺少参数 folderCode/positionCode");
        }
        int pageNum = Math.max(1, parseInt(req.p("pageNum"), 1));
        int pageSize = Math.min(50, Math.max(1, parseInt(req.p("pageSize"), 10)));
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject item : news) {
            if (folder.equals(item.get("folderCode").getAsString()) && position.equals(item.get("positionCode").getAsString())) {
                matched.add(item);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(matched.size(), pageNum * pageSize); i++) {
            list.add(newsJson(matched.get(i)));
        }
        JsonObject info = new JsonObject();
        info.addProperty("total", matched.size());
        info.addProperty("pageNum", pageNum);
        info.addProperty("pageSize", pageSize);
        info.add("list", list);
        return ok(info);
    }

    private Reply newsDetail(Req req, User none) {
        String id = req.p("newsId");
        for (JsonObject item : news) {
            if (item.get("newsId").getAsString().equals(id)) {
                return ok(newsJson(item));
            }
        }
        return fail(CODE_BAD, "新闻不存在");
    }

    private JsonObject newsJson(JsonObject item) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"newsId", "newsTitle", "newsType", "content", "viewImage"}) {
            JsonElement v = item.get(key);
            if (v != null && !v.isJsonNull()) {
                o.addProperty(key, withBase(v.getAsString()));
            }
        }
        return o;
    }

    private String withBase(String s) {
        return s.replace("{base}", url());
    }

    // ---- settings ----

    private Reply rechargeAmounts(Req req, User none) {
        JsonObject info = new JsonObject();
        info.addProperty("rechargeAmount", RECHARGE_AMOUNTS);
        return ok(info);
    }

    private Reply payTypes(Req req, User none) {
        JsonArray list = new JsonArray();
        if ("prepay".equals(req.p("payType"))) {
            for (String code : new String[]{"20", "21", "22"}) {
                JsonObject o = new JsonObject();
                o.addProperty("payCode", code);
                o.addProperty("payCodeStr", payWayName(code));
                list.add(o);
            }
        }
        return ok(list);
    }

    private Reply versionCheck(Req req, User none) {
        if (!"android".equals(req.p("dataType"))) {
            return fail(CODE_BAD, "不支持的渠道");
        }
        String version = req.p("version");
        boolean newer = compareVersions(LATEST_VERSION, version) > 0;
        JsonObject info = new JsonObject();
        info.addProperty("version", LATEST_VERSION);
        info.addProperty("needUpdate", newer);
        info.addProperty("forceUpdate", false);
        info.addProperty("updateDesc", newer ? "发现新版本 " + LATEST_VERSION : "已是最新版本");
        return ok(info);
    }

    private Reply exceptionLog(Req req, User none) {
        Map<String, String> log = new TreeMap<>(req.params);
        log.put("receivedAt", now("yyyy-MM-dd HH:mm:ss"));
        exceptionLogs.add(log);
        System.out.println("[gateway] app exception log #" + exceptionLogs.size() + " from " + req.p("phonenumber")
                + ": " + req.p("exceptioninfo"));
        JsonObject info = new JsonObject();
        info.addProperty("id", exceptionLogs.size());
        return ok(info);
    }

    // ---- trade ----

    private Reply payOrder(Req req, User user) throws Exception {
        Account account = accounts.get(user.uid);
        if (account == null || !account.accountNo.equals(req.p("cardNo"))) {
            return fail(CODE_BAD, "卡号不存在");
        }
        String payWay = req.p("payWay");
        if (payWayName(payWay) == null) {
            return fail(CODE_BAD, "不支持的支付方式");
        }
        int amount = parseInt(req.p("rechargeAmount"), -1);
        boolean preset = false;
        for (String a : RECHARGE_AMOUNTS.split("&")) {
            preset |= a.equals(String.valueOf(amount));
        }
        if (!preset) {
            return fail(CODE_BAD, "充值金额不正确");
        }
        Order order = new Order(nextOrderId(), user, account, req.p("payPurpose"), payWay, amount);
        orders.add(order);
        if ("21".equals(payWay)) {
            // 银联交易流水号 tn
            return ok(new com.google.gson.JsonPrimitive(order.orderId.substring(0, 14) + String.format(Locale.ROOT, "%07d", nextSeq())));
        }
        if ("22".equals(payWay)) {
            return ok(new com.google.gson.JsonPrimitive(alipayOrderString(order)));
        }
        return ok(weChatPayParams(order));
    }

    /** Alipay app-pay order string, signed SHA256withRSA with this stand-in's own key. */
    private String alipayOrderString(Order order) throws Exception {
        if (alipayKeys == null) {
            // The RSA key pair is made once per Gateway, on the first Alipay order, and lives only
            // in memory. Alipay checks an order string against the public key the merchant
            // registered with it, so this signature can be verified only with this object's own
            // public key.
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            alipayKeys = gen.generateKeyPair();
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", order.orderId);
        biz.addProperty("total_amount", String.format(Locale.ROOT, "%d.%02d", order.amount / 100, order.amount % 100));
        biz.addProperty("subject", "乘车码账户充值");
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        TreeMap<String, String> p = new TreeMap<>();
        p.put("app_id", ALIPAY_APP_ID);
        p.put("biz_content", gson.toJson(biz));
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", now("yyyy-MM-dd HH:mm:ss"));
        p.put("version", "1.0");
        StringBuilder content = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            encoded.append(encoded.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(alipayKeys.getPrivate());
        s.update(content.toString().getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(s.sign());
        return encoded + "&sign=" + URLEncoder.encode(sign, "UTF-8");
    }

    /** WeChat app-pay parameters, signed the WeChat v2 way (MD5 over sorted params and the API key). */
    private JsonObject weChatPayParams(Order order) throws Exception {
        TreeMap<String, String> p = new TreeMap<>();
        p.put("appid", WX_APP_ID);
        p.put("partnerid", WX_MCH_ID);
        // The prepayid is made up from the order time and random hex. WeChat app pay expects the
        // prepay_id returned by WeChat's unified order API, and WeChat has no record of one built
        // this way. The same holds for the fixed app id and merchant id and for the random API key
        // from the constructor.
        p.put("prepayid", "wx" + order.orderId.substring(0, 14) + hex(randomBytes(8)));
        p.put("noncestr", hex(randomBytes(16)));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("package", "Sign=WXPay");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(wxApiKey);
        JsonObject info = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            info.addProperty(e.getKey(), e.getValue());
        }
        info.addProperty("sign", md5Hex(sb.toString()).toUpperCase(Locale.ROOT));
        return info;
    }

    private Reply orderList(Req req, User user) {
        if (!user.phone.equals(req.p("phone"))) {
            return fail(CODE_BAD, "手机号与登录用户不一致");
        }
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.user == user) {
                JsonObject j = new JsonObject();
                j.addProperty("orderId", o.orderId);
                j.addProperty("cardNo", o.account.accountNo);
                j.addProperty("payPurpose", o.payPurpose);
                j.addProperty("payWay", o.payWay);
                j.addProperty("payWayName", payWayName(o.payWay));
                j.addProperty("rechargeAmount", o.amount);
                j.addProperty("orderStatus", o.status);
                j.addProperty("orderStatusStr", orderStatusName(o.status));
                j.addProperty("createTime", o.createTime);
                list.add(j);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("total", list.size());
        info.add("list", list);
        return ok(info);
    }

    /** The user's trade records (GetBusRecordBean shape), by payPurpose = searchFlag when given. */
    private Reply consumeRecords(Req req, User user) {
        if (!user.phone.equals(req.p("mobileNo"))) {
            return fail(CODE_BAD, "手机号与登录用户不一致");
        }
        String flag = req.p("searchFlag");
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.user == user && (flag.isEmpty() || flag.equals(o.payPurpose))) {
                JsonObject j = new JsonObject();
                j.addProperty("tradeAmount", o.amount);
                j.addProperty("payWay", o.payWay);
                j.addProperty("phone", user.phone);
                j.addProperty("platformUserId", o.account.platformUserId);
                j.addProperty("cityId", CITY_ID);
                j.addProperty("tradeTimeStr", o.createTime);
                j.addProperty("txnTimeStr", o.createTime);
                j.addProperty("respCode", "1".equals(o.status) ? "00" : "01");
                j.addProperty("respMsg", orderStatusName(o.status));
                list.add(j);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("total", list.size());
        info.add("list", list);
        return ok(info);
    }

    /** Refunds the user's latest paid top-up order (ReturnMoneyAction). */
    private Reply refundOrder(Req req, User user) {
        Account account = accounts.get(user.uid);
        Order paid = null;
        for (int i = orders.size() - 1; i >= 0 && paid == null; i--) {
            Order o = orders.get(i);
            if (o.user == user && "1".equals(o.status)) {
                paid = o;
            }
        }
        if (account == null || paid == null) {
            return fail(CODE_BAD, "没有可退款的订单");
        }
        if (account.balance < paid.amount) {
            return fail(CODE_BAD, "账户余额不足，无法退款");
        }
        paid.status = "3";
        deduct(account, paid.amount);
        JsonObject info = new JsonObject();
        info.addProperty("orderId", paid.orderId);
        info.addProperty("refundAmount", paid.amount);
        info.addProperty("balance", account.balance);
        return ok(info);
    }

    private Reply refundApply(Req req, User user) {
        Account account = accounts.get(user.uid);
        if (account == null || !account.accountNo.equals(req.p("accountNo"))) {
            return fail(CODE_BAD, "账户不存在");
        }
        int amount = parseInt(req.p("refundAmount"), -1);
        if (amount <= 0) {
            return fail(CODE_BAD, "退款金额不正确");
        }
        if (amount > account.balance) {
            return fail(CODE_BAD, "退款金额超过账户余额");
        }
        String reason = req.p("refundReason");
        if (reason.length() > 50) {
            return fail(CODE_BAD, "退款原因不能超过50个字");
        }
        Refund refund = new Refund("RF" + nextOrderId(), account, amount, reason, now("yyyy-MM-dd HH:mm:ss"));
        refunds.add(refund);
        deduct(account, amount);
        return ok(refundJson(refund));
    }

    private Reply refundRecords(Req req, User user) {
        Account account = accounts.get(user.uid);
        if (account == null || !account.accountNo.equals(req.p("accountNo"))) {
            return fail(CODE_BAD, "账户不存在");
        }
        JsonArray list = new JsonArray();
        for (int i = refunds.size() - 1; i >= 0; i--) {
            if (refunds.get(i).account == account) {
                list.add(refundJson(refunds.get(i)));
            }
        }
        return ok(list);
    }

    /** RefundRecordBean.InfoBean fields. */
    private static JsonObject refundJson(Refund r) {
        JsonObject o = new JsonObject();
        o.addProperty("refundOrderId", r.refundOrderId);
        o.addProperty("accountNo", r.account.accountNo);
        o.addProperty("refundAmount", r.amount);
        o.addProperty("refundReason", r.reason);
        o.addProperty("refundStatus", r.status);
        o.addProperty("createTime", r.createTime);
        return o;
    }

    /** Lowers the balance; a refund that empties it puts the account into "2" (refunding). */
    private static void deduct(Account account, int amount) {
        account.balance -= amount;
        if (account.balance == 0) {
            account.status = "2";
        }
    }

    // =====================================================================================
    // State records and helpers
    // =====================================================================================

    private static final class User {
        final String uid;
        final String phone;
        final String appId;
        final String createTime;

        User(String uid, String phone, String appId, String createTime) {
            this.uid = uid;
            this.phone = phone;
            this.appId = appId;
            this.createTime = createTime;
        }
    }

    private static final class SmsCode {
        final String code;
        final long expires;

        SmsCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private static final class Account {
        final int accountId;
        final String accountNo;
        final String platformUserId;
        final User user;
        final String appId;
        final String deviceType;
        int balance;            // fen
        String status = "1";    // "1" normal, "2" refunding

        Account(int accountId, String accountNo, String platformUserId, User user, String appId, String deviceType) {
            this.accountId = accountId;
            this.accountNo = accountNo;
            this.platformUserId = platformUserId;
            this.user = user;
            this.appId = appId;
            this.deviceType = deviceType;
        }
    }

    private static final class Order {
        final String orderId;
        final User user;
        final Account account;
        final String payPurpose;
        final String payWay;
        final int amount;       // fen
        final String createTime;
        String status = "0";    // "0" unpaid, "1" paid, "3" refunded

        Order(String orderId, User user, Account account, String payPurpose, String payWay, int amount) {
            this.orderId = orderId;
            this.user = user;
            this.account = account;
            this.payPurpose = payPurpose;
            this.payWay = payWay;
            this.amount = amount;
            this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        }
    }

    private static final class Refund {
        final String refundOrderId;
        final Account account;
        final int amount;       // fen
        final String reason;
        final String createTime;
        final String status = "审核中";

        Refund(String refundOrderId, Account account, int amount, String reason, String createTime) {
            this.refundOrderId = refundOrderId;
            this.account = account;
            this.amount = amount;
            this.reason = reason;
            this.createTime = createTime;
        }
    }

    private static String payWayName(String code) {
        switch (code) {
            case "20":
                return "微信支付";
            case "21":
                return "银联支付";
            case "22":
                return "支付宝支付";
            default:
                return null;
        }
    }

    private static String orderStatusName(String status) {
        switch (status) {
            case "1":
                return "已支付";
            case "3":
                return "已退款";
            default:
                return "待支付";
        }
    }

    private void loadData() throws IOException {
        InputStream in = Gateway.class.getResourceAsStream("/gateway/news.json");
        if (in == null) {
            throw new IllegalStateException("gateway/news.json is not on the class path (stubs/backend/resources)");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject doc = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement item : doc.getAsJsonArray("items")) {
                news.add(item.getAsJsonObject());
            }
            for (Map.Entry<String, JsonElement> e : doc.getAsJsonObject("pages").entrySet()) {
                pages.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }

    private int nextSeq() {
        return ++seq;
    }

    /** yyyyMMddHHmmss + 4-digit sequence */
    private String nextOrderId() {
        return now("yyyyMMddHHmmss") + String.format(Locale.ROOT, "%04d", nextSeq() % 10000);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Compares dotted versions numerically ("1.10" > "1.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i], 0) : 0;
            int q = i < y.length ? parseInt(y[i], 0) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    static String md5Hex(String s) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
