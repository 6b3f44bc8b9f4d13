/*
 * Stand-in for the SDK's backend service (the sign-in, billing and activity API that ApiManager calls at
 * https://api.sdk.example). A small local HTTP server (JDK com.sun.net.httpserver + Gson) that answers the
 * 29 API methods from the data each request carries and from state kept in memory: accounts, sids/tokens,
 * SMS codes (printed to this log, never sent), phone bindings, real-name data, roles, orders, red packets,
 * gifts, withdrawals and bindings. Nothing is ever paid here: orders stay unpaid until a test calls
 * markOrderPaid(orderId).
 *
 * Wire format: form POST (application/x-www-form-urlencoded) with field `method` = API name plus the API's
 * params; reply {"state":{"code":..,"msg":".."},"data":{..}|null}. code 1 = success, 2 = sid invalid or
 * expired (sid-carrying calls), 0 = any other failure. GET /pay?order_id=.. is the stand-in pay page.
 * Run: java -cp gson.jar:. stubserver.SdkStubServer [port]   (default port 18765)
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class SdkStubServer {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final String MINOR_CURFEW_MSG = "当前非未成年人法定游戏时间，请合理安排游戏时间";
    private static final String VNAME = "游戏福利号";
    /** enabled pay channels, keys = PayChannel values, in the order the pay dialog lists them */
    private static final String[] PAY_CHANNELS = {"alipay", "wechat", "ipaynow_wechat_h5", "ipaynow_wechat_app",
            "tengtran_wechat_app", "ipaynow_alipay_h5", "ipaynow_alipay_app", "tengtran_alipay_h5", "tengtran_alipay_app"};
    /** exchange sections; rewardType = index + 1 */
    private static final String[] SECTIONS = {"level", "pay", "lt", "carve", "login"};
    private static final String[][] QUOTAS = {{"0.3", "1", "5"}, {"6", "30"}, {"0.5", "1"}, {"1", "5"}, {"10", "20"}};
    /** login section: amount -> {times per user, role level needed} */
    private static final Map<String, int[]> LOGIN_QUOTA_RULE = new LinkedHashMap<>();
    private static final int SEND_REWARD_PER_DAY = 3;
    private static final int LT_STOCK = 100;
    private static final int MINOR_MINUTES_PER_DAY = 60;

    static {
        LOGIN_QUOTA_RULE.put("10", new int[]{1, 10});
        LOGIN_QUOTA_RULE.put("20", new int[]{1, 30});
    }

    /** red packet catalogue: id, rewardType, tab key, name, award, level / login days / paid yuan needed, rule */
    private static final Packet[] PACKETS = {
            new Packet(1, 1, "newReward", "新手红包", "0.3", 0, 0, 0, "创建角色即可领取[0.3元]"),
            new Packet(11, 1, "level", "等级红包", "1", 10, 0, 0, "角色等级达到[10级]可领取"),
            new Packet(12, 1, "level", "等级红包", "3", 30, 0, 0, "角色等级达到[30级]可领取"),
            new Packet(21, 2, "pay", "充值红包", "1", 0, 0, 6, "累计充值[6元]可领取"),
            new Packet(31, 3, "lt", "0.5元闪电红包", "0.5", 5, 0, 0, "角色等级达到[5级]即可抢"),
            new Packet(41, 4, "carve", "瓜分红包", "2", 20, 0, 0, "活动期间角色达到[20级]\r\n参与瓜分奖池"),
            new Packet(51, 5, "login", "登录红包", "0.5", 0, 1, 0, "累计登录[1天]可领取"),
            new Packet(52, 5, "login", "登录红包", "1", 0, 3, 0, "累计登录[3天]可领取"),
    };

    /** gift catalogue for sdk.activity.getGiftList: giftId, giftName, giftDesc */
    private static final String[][] GIFTS = {
            {"1", "新手礼包", "金币x1000，体力药水x5"},
            {"2", "进阶礼包", "金币x5000，强化石x10"},
            {"3", "豪华礼包", "钻石x100，稀有坐骑x1"},
    };

    static class Packet {
        final int id, type, needLevel, needDays, needPay;
        final String tab, name, award, rule;

        Packet(int id, int type, String tab, String name, String award, int needLevel, int needDays, int needPay, String rule) {
            this.id = id;
            this.type = type;
            this.tab = tab;
            this.name = name;
            this.award = award;
            this.needLevel = needLevel;
            this.needDays = needDays;
            this.needPay = needPay;
            this.rule = rule;
        }
    }

    static class Account {
        String uid, userName, passwd = "", token = "", sid = "", mobile = "";
        String realName = "", idCard = "";
        int adult, trueNameType;
        boolean phoneReg, anchor, test;
        String bindCode, nickName = "", avatar = "", zfbAccount = "";
        int vBind, zBind;
        final Set<String> loginDays = new LinkedHashSet<>();
        String playDay = "", sendDay = "";
        int sendLeft;
        long playFrom;
        final BigDecimal[] balance = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        final Map<String, Integer> loginQuotaLeft = new HashMap<>();
        final Set<Integer> onceWdUsed = new LinkedHashSet<>();
    }

    static class Role {
        String serverName, roleName, level, vip, createTime, event;
        boolean created;
    }

    static class Order {
        String orderId, platformOrderId, userName, price, payChannel, cpOrder, goodsId, goodsName;
        String serverId, serverName, roleId, roleName, roleLevel, extension, sdkChannel = "";
        boolean paid;
        String paidAmount = "0";
    }

    static class AnchorPacket {
        String sender, nickName, profile;
        int num;
        BigDecimal money;
        long openAt;
        final Set<String> takers = new LinkedHashSet<>();
        final JsonArray gains = new JsonArray();
        boolean settled;
    }

    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---- kept state ----
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> mobiles = new HashMap<>();
    private final Map<String, String> sids = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String[]> resetTokens = new HashMap<>();
    private final List<Map<String, String>> activations = new ArrayList<>();
    private final Map<String, JsonObject> configs = new HashMap<>();
    private final Map<String, Role> roles = new LinkedHashMap<>();
    private final Set<String> activityServers = new LinkedHashSet<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> claims = new HashMap<>();
    private final Map<Integer, Integer> ltLeft = new HashMap<>();
    private final Map<String, List<JsonObject>> withdrawals = new HashMap<>();
    private final Map<String, String> cdks = new HashMap<>();
    private final List<AnchorPacket> anchorPackets = new ArrayList<>();
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> redBagOff = new HashSet<>();
    private final Set<String> activityOff = new HashSet<>();
    private final Map<String, String> failNext = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private Clock clock = Clock.system(ZONE);
    private int nextUid = 10001;
    private int nextOrder = 1;
    private HttpServer server;
    private ExecutorService executor;

    // ---- start / stop / test hooks ----

    public static SdkStubServer start(int port) throws IOException {
        SdkStubServer stub = new SdkStubServer();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.executor = Executors.newCachedThreadPool();
        stub.server.setExecutor(stub.executor);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized void markOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order != null) {
            order.paid = true;
            order.paidAmount = order.price;
            log("order " + orderId + " marked paid (" + order.price + ")");
        }
    }

    /** makes an account an anchor (sendRewardState "1"), which only the service's operators can do */
    public synchronized void markAnchor(String userName) {
        Account a = accounts.get(userName);
        if (a != null) {
            a.anchor = true;
        }
    }

    /** test hook: the next request of this method answers state code 0 with this message */
    public synchronized void failNext(String method, String msg) {
        failNext.put(method, msg);
    }

    /** turns the red-packet activity off for an account (redBagStatus "0"), an operator's setting; may precede register */
    public synchronized void closeRedBag(String userName) {
        redBagOff.add(userName);
    }

    /** takes a game server out of the red-packet activity (left out of activityServer), an operator's setting */
    public synchronized void closeActivityServer(String serverId) {
        activityOff.add(serverId);
    }

    /** test hook: the clock that the minors' play-time rule reads */
    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    public synchronized String lastSmsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        SdkStubServer stub = start(port);
        System.out.println("SdkStubServer listening on http://127.0.0.1:" + stub.server.getAddress().getPort() + "/");
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if ("GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().equals("/pay")) {
                write(exchange, "text/html", payPage(parseForm(exchange.getRequestURI().getRawQuery()), base));
                return;
            }
            if ("GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().equals("/qrcode.png")) {
                byte[] png = qrCodePng();
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png);
                }
                return;
            }
            Map<String, String> p = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.add(p);
            JsonObject reply = new JsonObject();
            JsonObject state = new JsonObject();
            JsonElement data;
            synchronized (this) {
                try {
                    data = dispatch(p.getOrDefault("method", ""), p, base);
                    state.addProperty("code", 1);
                    state.addProperty("msg", "成功");
                } catch (Fail f) {
                    data = JsonNull.INSTANCE;
                    state.addProperty("code", f.code);
                    state.addProperty("msg", f.getMessage());
                }
            }
            reply.add("state", state);
            reply.add("data", data);
            log(p.get("method") + " " + p + " -> " + reply);
            write(exchange, "application/json", reply.toString());
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** the public account's QR image: a 25 x 25 module pattern drawn from the account name's hash, 4 px a module */
    private static byte[] qrCodePng() throws IOException {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        // Unlike a real QR code, this image has no finder patterns and encodes no data, so a
        // scanner reads nothing from it. Each 4 px block picks one of the 64 bits of the hashed
        // name, so the pattern repeats every 64 modules of the 625.
        long bits = VNAME.hashCode() * 0x9E3779B97F4A7C15L;
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                int module = (y / 4) * 25 + x / 4;
                boolean dark = ((bits >>> (module % 64)) & 1) == 1;
                image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return map;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void write(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement dispatch(String method, Map<String, String> p, String base) {
        String failMsg = failNext.remove(method);
        if (failMsg != null) {
            throw new Fail(0, failMsg);
        }
        switch (method) {
            case "sdk.game.switchState": return switchState(p, base);
            case "sdk.game.initsdk": return initSdk(p);
            case "sdk.user.login": return login(p);
            case "sdk.user.mobileTokenLogin": return mobileTokenLogin(p);
            case "sdk.user.mobileSmsLogin": return mobileSmsLogin(p);
            case "sdk.user.reg": return reg(p);
            case "sdk.user.code": return code(p);
            case "sdk.user.checkMobileSendSms": return checkMobileSendSms(p);
            case "sdk.user.checkSmsMatchMobile": return checkSmsMatchMobile(p);
            case "sdk.user.resetPwd": return resetPwd(p);
            case "sdk.user.updatePwd": return updatePwd(p);
            case "sdk.user.bindMobile": return bindMobile(p);
            case "sdk.game.enterGame": return enterGame(p);
            case "sdk.pay.getPayState": return getPayState(p);
            case "sdk.pay.getAppOrder": return getAppOrder(p, base);
            case "sdk.pay.query": return payQuery(p);
            case "sdk.pay.channelReturn": return channelReturn(p);
            case "sdk.user.realName": return realName(p);
            case "sdk.realName.timing": return realNameTiming(p);
            case "sdk.activity.my": return activityMy(p);
            case "sdk.activity.getBindCode": return getBindCode(p);
            case "sdk.activity.bindZfb": return bindZfb(p);
            case "sdk.activity.wdDetail": return wdDetail(p, false);
            case "sdk.activity.wdDetail_liver": return wdDetail(p, true);
            case "sdk.activity.exchange": return exchange(p, false);
            case "sdk.activity.exchange_liver": return exchange(p, true);
            case "sdk.activity.userGain": return userGain(p);
            case "sdk.activity.getReward": return getReward(p);
            case "sdk.activity.getGiftList": return getGiftList(p);
            case "sdk.activity.getCdk": return getCdk(p);
            case "sdk.activity.sendReward": return sendReward(p);
            default: throw new Fail(0, "未知接口: " + method);
        }
    }

    // ---- game / init ----

    private JsonElement switchState(Map<String, String> p, String base) {
        String appId = p.getOrDefault("appid", "");
        return configs.computeIfAbsent(appId, id -> {
            JsonObject c = new JsonObject();
            c.addProperty("publicityState", "0");
            c.addProperty("xieyistate", "1");
            c.addProperty("otherWayState", "open");
            c.addProperty("logoState", "1");
            c.addProperty("gameName", "游戏" + id);
            c.addProperty("agreementType", 1);
            c.addProperty("name", "");
            c.addProperty("shortName", "");
            c.addProperty("buoyIcon", "");
            c.addProperty("buoyIconSize", "");
            c.addProperty("KF_tel", "4000000000");
            c.addProperty("QQofficialAccount", "");
            c.addProperty("VofficialAccountKF", VNAME);
            c.addProperty("Vcode", base + "/qrcode.png");
            c.addProperty("website", base + "/");
            c.addProperty("kf_on_line_state", "1");
            c.addProperty("buoyMenuState", "1");
            c.addProperty("redBagStatus", "1");
            c.addProperty("banLoginWay", "0");
            return c;
        });
    }

    private JsonElement initSdk(Map<String, String> p) {
        activations.add(p);
        log("activation #" + activations.size() + " appid=" + p.get("appid") + " channel=" + p.get("channelId")
                + " decryptChannel=" + p.get("decryptChannel") + " oaid=" + p.get("oaid"));
        return new JsonObject();
    }

    // ---- accounts and login ----

    private JsonElement login(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("username", ""));
        if (a == null) {
            throw new Fail(0, "账号不存在");
        }
        if (a.passwd.isEmpty() || !a.passwd.equalsIgnoreCase(p.getOrDefault("passwd", ""))) {
            throw new Fail(0, "账号或密码错误");
        }
        return issueLogin(a);
    }

    private JsonElement mobileTokenLogin(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("username", ""));
        if (a == null && mobiles.containsKey(p.getOrDefault("mobile", ""))) {
            a = accounts.get(mobiles.get(p.get("mobile")));
        }
        String token = p.getOrDefault("token", "");
        if (a == null || token.isEmpty() || !token.equals(a.token)) {
            throw new Fail(0, "登录凭证已失效，请重新登录");
        }
        return issueLogin(a);
    }

    private JsonElement mobileSmsLogin(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        if (!useCode(mobile, "send", p.get("code"))) {
            throw new Fail(0, "验证码错误或已过期");
        }
        Account a = accounts.get(mobiles.get(mobile));
        if (a == null) {
            a = newAccount(accounts.containsKey(mobile) ? "m" + mobile : mobile, "");
            a.phoneReg = true;
            a.mobile = mobile;
            mobiles.put(mobile, a.userName);
        }
        return issueLogin(a);
    }

    private JsonElement reg(Map<String, String> p) {
        String username = p.getOrDefault("username", "");
        String passwd = p.getOrDefault("passwd", "");
        if (!username.matches("^[A-Za-z0-9]{6,12}$")) {
            throw new Fail(0, "账号应为6-12位字母或数字");
        }
        if (passwd.isEmpty()) {
            throw new Fail(0, "密码不能为空");
        }
        if (accounts.containsKey(username)) {
            throw new Fail(0, "该账号已存在");
        }
        Account a = newAccount(username, passwd);
        JsonObject data = new JsonObject();
        data.addProperty("uid", a.uid);
        data.addProperty("user_name", a.userName);
        return data;
    }

    private Account newAccount(String userName, String passwd) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.userName = userName;
        a.passwd = passwd;
        a.bindCode = randomDigits(6);
        accounts.put(userName, a);
        log("account created: " + userName + " uid=" + a.uid);
        return a;
    }

    /** new sid and token for each login; the old sid stops working */
    private JsonObject issueLogin(Account a) {
        sids.remove(a.sid);
        a.sid = UUID.randomUUID().toString().replace("-", "");
        a.token = UUID.randomUUID().toString().replace("-", "");
        sids.put(a.sid, a.userName);
        a.loginDays.add(today());
        return accountData(a);
    }

    private JsonObject accountData(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", a.uid);
        o.addProperty("user_name", a.userName);
        o.addProperty("nick_name", a.nickName.isEmpty() ? a.userName : a.nickName);
        o.addProperty("profile", a.avatar);
        o.addProperty("sid", a.sid);
        o.addProperty("token", a.token);
        o.addProperty("isPhoneReg", a.phoneReg ? "T" : "F");
        o.addProperty("trueNameType", a.trueNameType);
        o.addProperty("trueName", a.realName.isEmpty() ? "" : "**" + a.realName.substring(a.realName.length() - 1));
        o.addProperty("idCard", a.idCard.isEmpty() ? "" : a.idCard.substring(0, 2) + "******");
        o.addProperty("userSex", "0");
        o.addProperty("isBindMobile", a.mobile.isEmpty() ? 0 : 1);
        o.addProperty("mobile", a.mobile.isEmpty() ? "" : a.mobile.substring(0, 3) + "****" + a.mobile.substring(7));
        o.addProperty("isOldUser", a.loginDays.size() > 1 ? 1 : 0);
        o.addProperty("adult", a.adult);
        o.addProperty("shopState", 0);
        o.addProperty("officialAccount", VNAME);
        o.addProperty("redBagStatus", redBagOff.contains(a.userName) ? "0" : "1");
        o.addProperty("buoyState", "1");
        o.addProperty("autoLoginState", 1);
        o.addProperty("maskName", a.userName.substring(0, Math.min(3, a.userName.length())) + "***");
        o.addProperty("sendRewardState", a.anchor ? "1" : "0");
        o.addProperty("isTest", a.test ? 1 : 0);
        return o;
    }

    private Account account(Map<String, String> p, String key) {
        Account a = accounts.get(p.getOrDefault(key, ""));
        if (a == null) {
            throw new Fail(0, "账号不存在");
        }
        return a;
    }

    /** sid-carrying calls: a sid that is sent must be a current one (code 2 otherwise) */
    private void checkSid(Map<String, String> p) {
        String sid = p.get("sid");
        if (sid != null && !sid.isEmpty() && !sids.containsKey(sid)) {
            throw new Fail(2, "登录已失效，请重新登录");
        }
    }

    // ---- SMS codes ----

    private JsonElement code(Map<String, String> p) {
        checkSid(p);
        return sendCode(p.getOrDefault("mobile", ""), p.containsKey("username") ? "bind" : "send");
    }

    private JsonElement checkMobileSendSms(Map<String, String> p) {
        checkSid(p);
        String mobile = p.getOrDefault("mobile", "");
        String event = p.getOrDefault("event", "");
        if (!mobile.matches("^1[3-9]\\d{9}$")) {
            throw new Fail(0, "手机号格式错误");
        }
        if (event.equals("find") && !mobiles.containsKey(mobile)) {
            throw new Fail(0, "该手机号未绑定账号");
        }
        if (event.equals("bind")) {
            Account a = account(p, "username");
            if (mobiles.containsKey(mobile) && !mobiles.get(mobile).equals(a.userName)) {
                throw new Fail(0, "该手机号已绑定其他账号");
            }
        } else if (!event.equals("send") && !event.equals("find")) {
            throw new Fail(0, "未知的短信类型");
        }
        return sendCode(mobile, event);
    }

    private JsonElement sendCode(String mobile, String event) {
        String code = randomDigits(6);
        long expiry = System.currentTimeMillis() + 5 * 60 * 1000L;
        smsCodes.put(mobile + "|" + event, new String[]{code, String.valueOf(expiry)});
        lastCodes.put(mobile, code);
        System.out.println("[SdkStubServer] SMS to " + mobile + " (" + event + "): code " + code + " (not sent)");
        return new JsonObject();
    }

    /** one-time use, 5 minutes */
    private boolean useCode(String mobile, String event, String code) {
        String[] entry = smsCodes.get(mobile + "|" + event);
        if (entry == null || code == null || !entry[0].equals(code) || Long.parseLong(entry[1]) < System.currentTimeMillis()) {
            return false;
        }
        smsCodes.remove(mobile + "|" + event);
        return true;
    }

    private JsonElement checkSmsMatchMobile(Map<String, String> p) {
        checkSid(p);
        String mobile = p.getOrDefault("mobile", "");
        String userName = mobiles.get(mobile);
        if (userName == null) {
            throw new Fail(0, "该手机号未绑定账号");
        }
        // event "resetPwd" checks the code sent with event "find"
        if (!useCode(mobile, "find", p.get("code"))) {
            throw new Fail(0, "验证码错误或已过期");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        resetTokens.put(token, new String[]{userName, mobile});
        JsonObject data = new JsonObject();
        data.addProperty("account", userName);
        data.addProperty("token", token);
        return data;
    }

    private JsonElement resetPwd(Map<String, String> p) {
        checkSid(p);
        String[] entry = resetTokens.get(p.getOrDefault("token", ""));
        if (entry == null || !entry[1].equals(p.get("mobile"))) {
            throw new Fail(0, "重置凭证无效，请重新验证手机号");
        }
        if (p.getOrDefault("passwd", "").isEmpty()) {
            throw new Fail(0, "密码不能为空");
        }
        resetTokens.remove(p.get("token"));
        accounts.get(entry[0]).passwd = p.get("passwd");
        return new JsonObject();
    }

    private JsonElement updatePwd(Map<String, String> p) {
        checkSid(p);
        Account a = account(p, "username");
        if (!a.sid.equals(p.get("sid"))) {
            throw new Fail(2, "登录已失效，请重新登录");
        }
        if (p.getOrDefault("passwd", "").isEmpty()) {
            throw new Fail(0, "密码不能为空");
        }
        a.passwd = p.get("passwd");
        return new JsonObject();
    }

    private JsonElement bindMobile(Map<String, String> p) {
        checkSid(p);
        Account a = account(p, "username");
        String mobile = p.getOrDefault("mobile", "");
        if (mobiles.containsKey(mobile) && !mobiles.get(mobile).equals(a.userName)) {
            throw new Fail(0, "该手机号已绑定其他账号");
        }
        if (!p.getOrDefault("code", "").matches("^\\d{6}$") || !useCode(mobile, "bind", p.get("code"))) {
            throw new Fail(0, "验证码错误或已过期");
        }
        mobiles.remove(a.mobile);
        a.mobile = mobile;
        mobiles.put(mobile, a.userName);
        return new JsonObject();
    }

    // ---- roles ----

    private JsonElement enterGame(Map<String, String> p) {
        Account a = account(p, "userName");
        if (!a.uid.equals(p.get("uid"))) {
            throw new Fail(0, "用户信息不匹配");
        }
        String serverId = p.getOrDefault("serverId", "");
        String roleId = p.getOrDefault("roleID", "");
        if (serverId.isEmpty() || roleId.isEmpty()) {
            throw new Fail(0, "角色信息不完整");
        }
        Role role = roles.computeIfAbsent(a.userName + "|" + serverId + "|" + roleId, k -> new Role());
        role.serverName = p.get("serverName");
        role.roleName = p.get("roleName");
        role.level = p.get("roleLevel");
        role.vip = p.get("payLevel");
        role.event = p.get("event");
        if (role.createTime == null) {
            String createTime = p.getOrDefault("roleCreateTime", "");
            role.createTime = createTime.isEmpty() ? String.valueOf(nowSeconds()) : createTime;
        }
        activityServers.add(serverId);
        boolean firstCreate = "create".equals(role.event) && !role.created;
        if (firstCreate) {
            role.created = true;
        }
        JsonObject data = new JsonObject();
        data.addProperty("windowStatus", firstCreate ? 1 : 0);
        data.addProperty("windowMoney", firstCreate ? PACKETS[0].award : "");
        return data;
    }

    // ---- pay ----

    private JsonElement getPayState(Map<String, String> p) {
        account(p, "username");
        price(p.get("price"));
        JsonObject channels = new JsonObject();
        for (String channel : PAY_CHANNELS) {
            channels.addProperty(channel, "1");
        }
        JsonObject data = new JsonObject();
        data.addProperty("payState", "1");
        data.add("payChannel", channels);
        return data;
    }

    private JsonElement getAppOrder(Map<String, String> p, String base) {
        Account a = account(p, "username");
        BigDecimal price = price(p.get("price"));
        String channel = p.getOrDefault("payChannel", "");
        if (!List.of(PAY_CHANNELS).contains(channel)) {
            throw new Fail(0, "支付渠道错误");
        }
        Order o = new Order();
        String stamp = ZonedDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        o.orderId = "SO" + stamp + String.format("%04d", nextOrder);
        o.platformOrderId = "PT" + stamp + String.format("%04d", nextOrder++);
        o.userName = a.userName;
        o.price = price.toPlainString();
        o.payChannel = channel;
        o.cpOrder = p.get("cpOrder");
        o.goodsId = p.get("goodsID");
        o.goodsName = p.getOrDefault("goodsName", "");
        o.serverId = p.get("serverId");
        o.serverName = p.get("serverName");
        o.roleId = p.get("roleID");
        o.roleName = p.get("roleName");
        o.roleLevel = p.get("roleLevel");
        o.extension = p.get("extends");
        orders.put(o.orderId, o);
        // H5 channels get the stand-in pay page, app channels an order string for the pay SDK
        boolean h5 = channel.endsWith("_h5") || channel.equals("wechat");
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.orderId);
        data.addProperty("payPlatformOrderId", o.platformOrderId);
        data.addProperty("channel", channel);
        // For the app channels, payData is an unsigned query string holding only the order id,
        // amount and subject. A pay SDK such as Alipay's expects a signed order string issued
        // through the provider, so passing this one to it will not start a payment.
        data.addProperty("payData", h5 ? "" : "order_id=" + o.orderId + "&amount=" + o.price
                + "&subject=" + URLEncoder.encode(o.goodsName, StandardCharsets.UTF_8));
        data.addProperty("payDataType", h5 ? "1" : "2");
        data.addProperty("payURL", h5 ? base + "/pay?order_id=" + o.orderId : "");
        data.addProperty("referer", h5 && channel.contains("wechat") ? base + "/" : "");
        return data;
    }

    private JsonElement payQuery(Map<String, String> p) {
        Order o = orders.get(p.getOrDefault("order_id", ""));
        if (o == null) {
            throw new Fail(0, "订单不存在");
        }
        if (!o.paid) {
            throw new Fail(0, "订单未支付");
        }
        return new JsonObject();
    }

    private JsonElement channelReturn(Map<String, String> p) {
        Order o = orders.get(p.getOrDefault("order_id", ""));
        if (o == null) {
            throw new Fail(0, "订单不存在");
        }
        o.sdkChannel = p.getOrDefault("sdkchannel", "");
        JsonObject data = new JsonObject();
        data.addProperty("money", o.paid ? o.paidAmount : o.price);
        data.addProperty("reportState", o.paid ? 1 : 0);
        return data;
    }

    private String payPage(Map<String, String> q, String base) {
        Order o = orders.get(q.getOrDefault("order_id", ""));
        if (o == null) {
            return "<html><body>订单不存在</body></html>";
        }
        // The app link is built here from the order id alone rather than issued by WeChat or
        // Alipay, so the app it opens has nothing to pay. The page shows "已支付" only after
        // markOrderPaid.
        String scheme = o.payChannel.contains("wechat") ? "weixin://wap/pay?order_id=" : "alipays://platformapi/startapp?order_id=";
        return "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                + "<p>订单 " + o.orderId + "，金额 " + o.price + " 元，" + (o.paid ? "已支付" : "待支付") + "</p>"
                + (o.paid ? "" : "<script>window.location.href=\"" + scheme + o.orderId + "\";</script>")
                + "</body></html>";
    }

    private static BigDecimal price(String text) {
        try {
            BigDecimal price = new BigDecimal(text);
            if (price.signum() > 0) {
                return price;
            }
        } catch (Exception ignored) {
            // falls through to the failure below
        }
        throw new Fail(0, "支付金额错误");
    }

    // ---- real name ----

    private JsonElement realName(Map<String, String> p) {
        Account a = account(p, "username");
        String name = p.getOrDefault("realName", "");
        String id = p.getOrDefault("idCard", "").toUpperCase();
        if (!a.idCard.isEmpty()) {
            throw new Fail(0, "该账号已完成实名认证");
        }
        if (!name.matches("^[\\u4e00-\\u9fa5·]{2,}$")) {
            throw new Fail(0, "请输入正确的姓名");
        }
        LocalDate birth = birthDate(id);
        if (birth == null) {
            throw new Fail(0, "身份证号码错误");
        }
        a.realName = name;
        a.idCard = id;
        a.adult = !birth.plusYears(18).isAfter(LocalDate.now(ZONE)) ? 1 : 0;
        a.trueNameType = a.adult == 1 ? 1 : 4;
        JsonObject data = new JsonObject();
        if (a.adult == 0 && !minorPlayTime()) {
            data.addProperty("msg", MINOR_CURFEW_MSG);
            return data;
        }
        data.addProperty("adult", a.adult);
        return data;
    }

    /** 18-character ID: valid birth date and check digit, else null */
    private static LocalDate birthDate(String id) {
        if (!id.matches("^\\d{17}[0-9X]$")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now(ZONE)) ? null : birth;
        } catch (Exception e) {
            return null;
        }
    }

    /** minors may play Friday to Sunday, 20:00-21:00 */
    private boolean minorPlayTime() {
        ZonedDateTime now = ZonedDateTime.now(clock);
        DayOfWeek day = now.getDayOfWeek();
        // Unlike the legal play-time rule for minors, statutory holidays are not allowed here;
        // only Friday to Sunday counts. For example, a Saturday at 20:30 passes, while a weekday
        // holiday at 20:30 fails.
        boolean weekend = day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
        return weekend && now.getHour() == 20;
    }

    private JsonElement realNameTiming(Map<String, String> p) {
        Account a = account(p, "username");
        JsonObject data = new JsonObject();
        if (a.idCard.isEmpty() || a.adult == 1) {
            data.addProperty("login_time_out", 0);
            return data;
        }
        if (!minorPlayTime()) {
            throw new Fail(0, MINOR_CURFEW_MSG);
        }
        // play time today runs from the day's first check on the clock, the minute this check opens counted
        String day = LocalDate.now(clock).toString();
        if (!a.playDay.equals(day)) {
            a.playDay = day;
            a.playFrom = clock.millis();
        }
        long playMinutes = (clock.millis() - a.playFrom) / 60000 + 1;
        data.addProperty("login_time_out", playMinutes >= MINOR_MINUTES_PER_DAY ? 1 : 0);
        return data;
    }

    // ---- activity: mine, bindings, withdrawals ----

    private JsonElement activityMy(Map<String, String> p) {
        Account a = account(p, "username");
        settleAnchorPackets();
        BigDecimal total = BigDecimal.ZERO;
        JsonObject ruleList = new JsonObject();
        for (int i = 0; i < SECTIONS.length; i++) {
            total = total.add(a.balance[i]);
            JsonObject section = new JsonObject();
            section.addProperty("bonus", money(a.balance[i]));
            JsonArray quota = new JsonArray();
            for (String q : QUOTAS[i]) {
                quota.add(q);
            }
            section.add("quota", quota);
            section.addProperty("wdRule", "1.余额满[" + QUOTAS[i][0] + "元]可兑换\r\n2.兑换后[1-3个工作日]内到账");
            section.addProperty("rewardType", i + 1);
            if (i == 0 || i == 2 || i == 3) {
                section.addProperty("onceWd", a.onceWdUsed.contains(i + 1) ? "" : QUOTAS[i][0]);
            }
            if (i == 4) {
                JsonObject quotaRule = new JsonObject();
                for (Map.Entry<String, int[]> e : LOGIN_QUOTA_RULE.entrySet()) {
                    JsonObject rule = new JsonObject();
                    rule.addProperty("num", String.valueOf(a.loginQuotaLeft.getOrDefault(e.getKey(), e.getValue()[0])));
                    rule.addProperty("level", String.valueOf(e.getValue()[1]));
                    quotaRule.add(e.getKey(), rule);
                }
                section.add("quotaRule", quotaRule);
            }
            ruleList.add(SECTIONS[i], section);
        }
        if (a.anchor && !a.sendDay.equals(today())) {
            a.sendDay = today();
            a.sendLeft = SEND_REWARD_PER_DAY;
        }
        JsonObject data = new JsonObject();
        data.addProperty("bonus", money(total));
        data.addProperty("vStatus", 1);
        data.addProperty("vBind", a.vBind);
        data.addProperty("avatar", a.avatar);
        data.addProperty("nickName", a.nickName);
        data.addProperty("wdRule", "1.关注公众号“" + VNAME + "”（点击可复制并跳转）\r\n2.在公众号内发送绑定码完成绑定");
        data.addProperty("vName", VNAME);
        data.add("ruleList", ruleList);
        data.addProperty("banService", 0);
        data.addProperty("zStatus", 1);
        data.addProperty("zBind", a.zBind);
        data.addProperty("zfbAccount", a.zfbAccount);
        data.addProperty("sendRewardNum", a.anchor ? a.sendLeft : 0);
        return data;
    }

    private JsonElement getBindCode(Map<String, String> p) {
        Account a = account(p, "username");
        JsonObject data = new JsonObject();
        data.addProperty("code", a.bindCode);
        return data;
    }

    private JsonElement bindZfb(Map<String, String> p) {
        Account a = account(p, "username");
        String zfbAccount = p.getOrDefault("zfbAccount", "").trim();
        if (zfbAccount.isEmpty()) {
            throw new Fail(0, "请输入支付宝账号");
        }
        if (a.vBind == 1) {
            throw new Fail(0, "已绑定微信，不能再绑定支付宝");
        }
        a.zBind = 1;
        a.zfbAccount = zfbAccount;
        return new JsonObject();
    }

    private JsonElement wdDetail(Map<String, String> p, boolean liver) {
        Account a = account(p, "username");
        JsonArray list = new JsonArray();
        for (JsonObject record : withdrawals.getOrDefault(a.userName + (liver ? "|liver" : ""), List.of())) {
            list.add(record);
        }
        JsonObject data = new JsonObject();
        data.add("wdList", list);
        return data;
    }

    private JsonElement exchange(Map<String, String> p, boolean liver) {
        Account a = account(p, "username");
        int type = intOf(p.get("rewardType"), 0);
        if (type < 1 || type > SECTIONS.length) {
            throw new Fail(0, "兑换类型错误");
        }
        String amountText = p.getOrDefault("amount", "");
        if (!List.of(QUOTAS[type - 1]).contains(amountText)) {
            throw new Fail(0, "兑换金额错误");
        }
        if (a.idCard.isEmpty()) {
            throw new Fail(0, "请先完成实名认证");
        }
        if (a.vBind != 1 && a.zBind != 1) {
            throw new Fail(0, "请先绑定提现账号");
        }
        if (!roles.containsKey(a.userName + "|" + p.get("serverId") + "|" + p.get("roleId"))) {
            throw new Fail(0, "角色不存在");
        }
        BigDecimal amount = new BigDecimal(amountText);
        boolean once = type != 2 && type != 5 && amountText.equals(QUOTAS[type - 1][0]);
        if (once && a.onceWdUsed.contains(type)) {
            throw new Fail(0, "NotReachTarget:该额度仅限首次兑换");
        }
        if (type == 5) {
            int[] rule = LOGIN_QUOTA_RULE.get(amountText);
            if (intOf(p.get("roleLevel"), 0) < rule[1]) {
                throw new Fail(0, "NotReachTarget:角色等级达到" + rule[1] + "级才可兑换");
            }
            if (a.loginQuotaLeft.getOrDefault(amountText, rule[0]) <= 0) {
                throw new Fail(0, "NotReachTarget:该额度兑换次数已用完");
            }
        }
        if (a.balance[type - 1].compareTo(amount) < 0) {
            throw new Fail(0, "NotReachTarget:余额不足，还差" + money(amount.subtract(a.balance[type - 1])) + "元");
        }
        a.balance[type - 1] = a.balance[type - 1].subtract(amount);
        if (once) {
            a.onceWdUsed.add(type);
        }
        if (type == 5) {
            a.loginQuotaLeft.put(amountText, a.loginQuotaLeft.getOrDefault(amountText, LOGIN_QUOTA_RULE.get(amountText)[0]) - 1);
        }
        JsonObject record = new JsonObject();
        record.addProperty("withdrawMoney", money(amount));
        record.addProperty("applyTime", ZonedDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        record.addProperty("isAllow", 0);
        record.addProperty("msg", "");
        withdrawals.computeIfAbsent(a.userName + (liver ? "|liver" : ""), k -> new ArrayList<>()).add(0, record);
        return new JsonObject();
    }

    // ---- activity: red packets ----

    private JsonElement userGain(Map<String, String> p) {
        Account a = account(p, "username");
        settleAnchorPackets();
        String claimBase = a.userName + "|" + p.get("serverId") + "|" + p.get("roleId") + "|";
        int level = intOf(p.get("roleLevel"), 0);
        JsonObject config = new JsonObject();
        JsonArray servers = new JsonArray();
        activityServers.stream().filter(id -> !activityOff.contains(id)).forEach(servers::add);
        config.addProperty("activityServer", servers.toString());
        config.addProperty("activityTime", LocalDate.now(ZONE) + "~" + LocalDate.now(ZONE).plusDays(30));
        config.addProperty("bonus", "10000");
        config.addProperty("code", "");
        config.addProperty("shareLink", "邀请好友一起玩：" + p.getOrDefault("appid", ""));
        config.addProperty("rule", "1.活动期间完成任务可领取红包\r\n2.红包余额可兑换提现");
        config.addProperty("newBonus", PACKETS[0].award);
        config.addProperty("newBackUp", PACKETS[0].rule);
        config.addProperty("payBonusStatus", "1");
        config.addProperty("carveStatus", "1");
        config.addProperty("ltStatus", "1");
        config.addProperty("loginStatus", "1");
        config.addProperty("loginWdBonus", "10000");
        config.addProperty("loginQualify", a.loginDays.size() >= PACKETS[PACKETS.length - 1].needDays ? "1" : "0");
        JsonObject data = new JsonObject();
        data.add("config", config);
        data.add("liverReward", liverReward(a));
        for (Packet packet : PACKETS) {
            JsonObject info = new JsonObject();
            info.addProperty("rewardId", packet.id);
            info.addProperty("rewardType", packet.type);
            info.addProperty("gainState", gainState(a, claimBase, level, packet));
            info.addProperty("award", claims.getOrDefault(claimBase + packet.id, packet.award));
            info.addProperty("gift", 1);
            info.addProperty("redBagName", packet.name);
            info.addProperty("ruleText", packet.rule);
            info.addProperty("level", packet.needLevel > 0 ? String.valueOf(packet.needLevel) : "");
            if (packet.tab.equals("lt")) {
                info.addProperty("balance", String.valueOf(ltLeft.getOrDefault(packet.id, LT_STOCK)));
            }
            info.addProperty("limitDay", "0");
            info.addProperty("day", String.valueOf(packet.needDays));
            if (packet.tab.equals("newReward")) {
                data.add("newReward", info);
            } else {
                if (!data.has(packet.tab)) {
                    data.add(packet.tab, new JsonArray());
                }
                data.getAsJsonArray(packet.tab).add(info);
            }
        }
        return data;
    }

    /** 0 not reached, 1 claimed, 2 claimable, 4 sold out (carve can always be tried) */
    private int gainState(Account a, String claimBase, int level, Packet packet) {
        if (claims.containsKey(claimBase + packet.id)) {
            return 1;
        }
        if (packet.tab.equals("lt") && ltLeft.getOrDefault(packet.id, LT_STOCK) <= 0) {
            return 4;
        }
        boolean levelOk = level >= packet.needLevel || packet.tab.equals("carve");
        boolean payOk = paidTotal(a.userName).compareTo(BigDecimal.valueOf(packet.needPay)) >= 0;
        return levelOk && a.loginDays.size() >= packet.needDays && payOk ? 2 : 0;
    }

    private BigDecimal paidTotal(String userName) {
        BigDecimal total = BigDecimal.ZERO;
        for (Order o : orders.values()) {
            if (o.paid && o.userName.equals(userName)) {
                total = total.add(new BigDecimal(o.paidAmount));
            }
        }
        return total;
    }

    private JsonElement getReward(Map<String, String> p) {
        Account a = account(p, "username");
        int rewardId = intOf(p.get("rewardId"), -1);
        Packet packet = null;
        for (Packet item : PACKETS) {
            if (item.id == rewardId && String.valueOf(item.type).equals(p.get("rewardType"))) {
                packet = item;
            }
        }
        if (packet == null) {
            throw new Fail(0, "红包不存在");
        }
        if (!roles.containsKey(a.userName + "|" + p.get("serverId") + "|" + p.get("roleId"))) {
            throw new Fail(0, "角色不存在");
        }
        String claimBase = a.userName + "|" + p.get("serverId") + "|" + p.get("roleId") + "|";
        int level = intOf(p.get("roleLevel"), 0);
        int state = gainState(a, claimBase, level, packet);
        JsonObject data = new JsonObject();
        if (state == 1) {
            data.addProperty("award", claims.get(claimBase + packet.id));
            data.addProperty("showWindow", 0);
            return data;
        }
        if (state == 4) {
            throw new Fail(0, "红包已被抢完");
        }
        if (state != 2) {
            throw new Fail(0, "未达到领取条件");
        }
        if (packet.tab.equals("carve") && level < packet.needLevel) {
            data.addProperty("award", "0");
            data.addProperty("showWindow", 1);
            return data;
        }
        claims.put(claimBase + packet.id, packet.award);
        a.balance[packet.type - 1] = a.balance[packet.type - 1].add(new BigDecimal(packet.award));
        if (packet.tab.equals("lt")) {
            ltLeft.put(packet.id, ltLeft.getOrDefault(packet.id, LT_STOCK) - 1);
        }
        data.addProperty("award", packet.award);
        data.addProperty("showWindow", packet.tab.equals("login") ? 1 : 0);
        return data;
    }

    // ---- activity: anchor red packets ----

    private JsonElement sendReward(Map<String, String> p) {
        Account a = account(p, "username");
        if (!a.anchor) {
            throw new Fail(0, "非主播账号不能发放红包");
        }
        int num = intOf(p.get("num"), 0);
        int money = intOf(p.get("money"), 0);
        int ttl = intOf(p.get("ttl"), 0);
        if (num < 1 || num > 20 || money < 1 || money > 200 || !List.of(5, 10, 15, 20).contains(ttl)) {
            throw new Fail(0, "红包参数错误");
        }
        if (!a.sendDay.equals(today())) {
            a.sendDay = today();
            a.sendLeft = SEND_REWARD_PER_DAY;
        }
        if (a.sendLeft <= 0) {
            throw new Fail(0, "今日发放次数已用完");
        }
        a.sendLeft--;
        AnchorPacket packet = new AnchorPacket();
        packet.sender = a.userName;
        packet.nickName = a.nickName.isEmpty() ? a.userName : a.nickName;
        packet.profile = a.avatar;
        packet.num = num;
        packet.money = BigDecimal.valueOf(money);
        packet.openAt = nowSeconds() + ttl * 60L;
        anchorPackets.add(packet);
        return new JsonObject();
    }

    /** the newest anchor packet this player takes part in, or can still join before it opens */
    private JsonElement liverReward(Account a) {
        for (int i = anchorPackets.size() - 1; i >= 0; i--) {
            AnchorPacket packet = anchorPackets.get(i);
            boolean canJoin = !packet.settled && packet.takers.size() < packet.num;
            if (packet.sender.equals(a.userName) || !(packet.takers.contains(a.userName) || canJoin)) {
                continue;
            }
            packet.takers.add(a.userName);
            JsonObject reward = new JsonObject();
            reward.addProperty("nickName", packet.nickName);
            reward.addProperty("profile", packet.profile);
            reward.addProperty("ttl", packet.openAt);
            reward.addProperty("num", String.valueOf(packet.num));
            reward.addProperty("gainList", packet.gains.toString());
            return reward;
        }
        return JsonNull.INSTANCE;
    }

    /** at opening time the money is shared among the players who joined */
    private void settleAnchorPackets() {
        for (AnchorPacket packet : anchorPackets) {
            if (packet.settled || packet.openAt > nowSeconds()) {
                continue;
            }
            packet.settled = true;
            if (packet.takers.isEmpty()) {
                continue;
            }
            BigDecimal share = packet.money.divide(BigDecimal.valueOf(packet.takers.size()), 2, RoundingMode.DOWN);
            for (String userName : packet.takers) {
                Account taker = accounts.get(userName);
                taker.balance[0] = taker.balance[0].add(share);
                packet.gains.add((taker.nickName.isEmpty() ? userName : taker.nickName) + " 领取了" + money(share) + "元");
            }
        }
    }

    // ---- activity: gifts ----

    private JsonElement getGiftList(Map<String, String> p) {
        int page = Math.max(1, intOf(p.get("page"), 1));
        int num = Math.max(1, intOf(p.get("num"), 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * num; i < Math.min(GIFTS.length, page * num); i++) {
            JsonObject gift = new JsonObject();
            gift.addProperty("giftId", GIFTS[i][0]);
            gift.addProperty("giftName", GIFTS[i][1]);
            gift.addProperty("giftDesc", GIFTS[i][2]);
            list.add(gift);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("count", GIFTS.length);
        return data;
    }

    private JsonElement getCdk(Map<String, String> p) {
        Account a = account(p, "username");
        String giftId = p.getOrDefault("giftId", "");
        boolean known = false;
        for (String[] gift : GIFTS) {
            known |= gift[0].equals(giftId);
        }
        if (!known) {
            throw new Fail(0, "礼包不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("cdk", cdks.computeIfAbsent(a.userName + "|" + giftId,
                k -> "GIFT" + giftId + UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase()));
        return data;
    }

    // ---- helpers ----

    private String randomDigits(int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }

    private static int intOf(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String today() {
        return LocalDate.now(ZONE).toString();
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static void log(String text) {
        System.out.println("[SdkStubServer] " + text);
    }
}
