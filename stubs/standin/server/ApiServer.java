// Stand-in for the app's HTTP API server (the paths under UrlStrs.URL_MOBILE / DOMAIN_PREFIX,
// the statistics host and the socket-log host) and for the resource host serving gift files.
// It listens on the loopback address and answers from what it is told (users, rooms, follows,
// pop-up activities, files, chat server addresses) and what it keeps (orders, uploaded logs).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.Inflater;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start()}, then point the app at {@link #baseUrl()}:
 * UrlStrs.DOMAIN_PREFIX = baseUrl, URL_MOBILE = baseUrl + "/api/", URL_RESOURCE_BASE = baseUrl,
 * STATIC_RES_URL = baseUrl + "/images/app/androidres/", and
 * RetrofitUtils.setHostAddress("stats.example" and "liveinfo.example", baseUrl).
 */
public class ApiServer {
    public static final String FLAG_OK = "001";
    /** encpass given but unknown: the login has expired. */
    public static final String FLAG_LOGIN_EXPIRED = "203";
    /** a required parameter is missing or names nothing the server keeps. */
    public static final String FLAG_BAD_REQUEST = "104";

    private static final Set<String> NOT_ENCODED = Set.of("encpass", "padapi", "padenc");

    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;

    private final Map<String, User> usersByUid = new ConcurrentHashMap<>();
    private final Map<String, User> usersByEncpass = new ConcurrentHashMap<>();
    private final Map<String, Room> roomsByAnchor = new ConcurrentHashMap<>();
    private final Set<String> follows = ConcurrentHashMap.newKeySet();
    private final List<JsonObject> popups = new CopyOnWriteArrayList<>();
    private final List<JsonObject> chartlets = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> groupPopNum = new ConcurrentHashMap<>();
    private final Map<String, String> chartletSeconds = new ConcurrentHashMap<>();
    private final List<String> balloonGiftIds = new CopyOnWriteArrayList<>();
    private final List<String> chatServerAddresses = new CopyOnWriteArrayList<>();
    private final Map<String, List<JsonElement>> roomMsgSys = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextOrderId = new AtomicLong(1);
    private final List<Map<String, String>> statisticLogs = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> socketLogs = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> attributions = new CopyOnWriteArrayList<>();
    private volatile String giftConfigVersion = "";
    private volatile String giftConfigUrl = "";

    static final class User {
        final String uid;
        final String encpass;
        final String alias;
        long coin6;

        User(String uid, String encpass, String alias) {
            this.uid = uid;
            this.encpass = encpass;
            this.alias = alias;
        }
    }

    static final class Room {
        final String rid;
        final String anchorUid;
        final boolean live;

        Room(String rid, String anchorUid, boolean live) {
            this.rid = rid;
            this.anchorUid = anchorUid;
            this.live = live;
        }
    }

    static final class Order {
        final String orderId;
        final String uid;
        final String money;
        final long coins;
        boolean paid;

        Order(String orderId, String uid, String money, long coins) {
            this.orderId = orderId;
            this.uid = uid;
            this.money = money;
            this.coins = coins;
        }
    }

    /** A reply with a flag other than OK. */
    static final class ApiError extends Exception {
        final String flag;

        ApiError(String flag, String message) {
            super(message);
            this.flag = flag;
        }
    }

    // ---- life cycle ----

    public ApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        return this;
    }

    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** "http://127.0.0.1:port", no trailing slash. */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    // ---- what the start and the tests tell it ----

    public void addUser(String uid, String encpass, String alias) {
        User user = new User(uid, encpass, alias);
        usersByUid.put(uid, user);
        usersByEncpass.put(encpass, user);
    }

    public void addRoom(String rid, String anchorUid, boolean live) {
        roomsByAnchor.put(anchorUid, new Room(rid, anchorUid, live));
    }

    public void addFollow(String uid, String followedUid) {
        follows.add(uid + "->" + followedUid);
    }

    /** A pop-up activity, a GetActivitiesBean.PopupItem as JSON (eventname, stm, etm in seconds, …). */
    public void addPopupActivity(String popupJson) {
        popups.add(JsonParser.parseString(popupJson).getAsJsonObject());
    }

    /** A chartlet activity, a GetActivitiesBean.ChartletItem as JSON. */
    public void addChartletActivity(String chartletJson) {
        chartlets.add(JsonParser.parseString(chartletJson).getAsJsonObject());
    }

    /** How many pop-ups of a group a page may show (getEventPop's group_pop_num). */
    public void setGroupPopNum(String group, int num) {
        groupPopNum.put(group, num);
    }

    /** The carousel seconds of a chartlet position (getEventPop's chartlet_sec, {"p","s"} items). */
    public void setChartletSeconds(String position, int seconds) {
        chartletSeconds.put(position, String.valueOf(seconds));
    }

    public void setBalloonGiftIds(List<String> ids) {
        balloonGiftIds.clear();
        balloonGiftIds.addAll(ids);
    }

    /** The chat server addresses handed out by room/getSocketHost ("host:port" or "host/group"). */
    public void setChatServerAddresses(List<String> addresses) {
        chatServerAddresses.clear();
        chatServerAddresses.addAll(addresses);
    }

    /** A room system message (JSON object) fetched with room/getRoomMsgSys?t=token after a 416 notice. */
    public void addRoomMsgSys(String token, String messageJson) {
        roomMsgSys.computeIfAbsent(token, k -> new CopyOnWriteArrayList<>()).add(JsonParser.parseString(messageJson));
    }

    /** Serves data at path (e.g. "/gift/123.zip"); returns its full URL. */
    public String addFile(String path, byte[] data) {
        String p = path.startsWith("/") ? path : "/" + path;
        files.put(p, data);
        return baseUrl() + p;
    }

    /** The gift config version and file URL that gift/update announces. */
    public void setGiftConfig(String version, String url) {
        giftConfigVersion = version;
        giftConfigUrl = url;
    }

    /** Test use only: marks an order paid and credits its coins to the user. */
    public void markOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order != null && !order.paid) {
            order.paid = true;
            User user = usersByUid.get(order.uid);
            if (user != null) {
                synchronized (user) {
                    user.coin6 += order.coins;
                }
            }
        }
    }

    public List<String> orderIds() {
        return new ArrayList<>(orders.keySet());
    }

    public List<Map<String, String>> statisticLogs() {
        return Collections.unmodifiableList(statisticLogs);
    }

    public List<Map<String, String>> socketLogs() {
        return Collections.unmodifiableList(socketLogs);
    }

    public List<Map<String, String>> attributions() {
        return Collections.unmodifiableList(attributions);
    }

    // ---- requests ----

    /** A status and body to send. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = handle(exchange);
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> params = params(exchange);
            switch (path) {
                case "/api/room/getSocketHost":
                    return ok(socketHost());
                case "/api/getEventPop":
                    return ok(eventPop(params));
                case "/api/room/getRoomMsgSys":
                    return ok(roomMsgSys(params));
                case "/api/user/infoCard":
                    return ok(infoCard(params));
                case "/api/gift/update":
                    return ok(giftUpdate(params));
                case "/api/index.php":
                    return indexPhp(params);
                case "/app.html":
                    statisticLogs.add(params);
                    return ok(str("ok"));
                case "/websocket.html":
                    socketLogs.add(params);
                    return ok(str("ok"));
                default:
                    byte[] data = files.get(path);
                    if (data != null && "GET".equals(exchange.getRequestMethod())) {
                        return new Reply(200, "application/octet-stream", data);
                    }
                    return new Reply(404, "text/plain", new byte[0]);
            }
        } catch (ApiError e) {
            return reply(e.flag, str(e.getMessage()));
        }
    }

    private JsonElement socketHost() throws ApiError {
        if (chatServerAddresses.isEmpty()) {
            throw new ApiError(FLAG_BAD_REQUEST, "no chat server");
        }
        JsonObject content = new JsonObject();
        content.add("websock", gson.toJsonTree(new ArrayList<>(chatServerAddresses)));
        return content;
    }

    private JsonElement eventPop(Map<String, String> params) throws ApiError {
        userFor(params);
        String eventName = params.get("eventname");
        long now = System.currentTimeMillis() / 1000;
        JsonObject popCht = new JsonObject();
        popCht.add("popup", current(popups, eventName, now));
        popCht.add("chartlet", current(chartlets, eventName, now));
        JsonArray chartletSec = new JsonArray();
        for (Map.Entry<String, String> position : chartletSeconds.entrySet()) {
            JsonObject sec = new JsonObject();
            sec.addProperty("p", position.getKey());
            sec.addProperty("s", position.getValue());
            chartletSec.add(sec);
        }
        popCht.add("chartlet_sec", chartletSec);
        popCht.add("group_pop_num", gson.toJsonTree(groupPopNum));
        int init = parseInt(params.get("init"));
        popCht.addProperty("init", init);
        JsonObject content = new JsonObject();
        content.add("pop_cht", popCht);
        content.addProperty("init", init);
        return content;
    }

    /** Activities not yet ended, only those of eventName when one is asked for. */
    private static JsonArray current(List<JsonObject> items, String eventName, long nowSeconds) {
        JsonArray result = new JsonArray();
        for (JsonObject item : items) {
            if (eventName != null && !eventName.equals(text(item, "eventname"))) {
                continue;
            }
            String etm = text(item, "etm");
            if (etm != null && !etm.isEmpty() && Long.parseLong(etm) <= nowSeconds) {
                continue;
            }
            result.add(item);
        }
        return result;
    }

    private JsonElement roomMsgSys(Map<String, String> params) throws ApiError {
        String token = params.get("t");
        if (token == null || token.isEmpty()) {
            throw new ApiError(FLAG_BAD_REQUEST, "t missing");
        }
        List<JsonElement> messages = roomMsgSys.getOrDefault(token, Collections.emptyList());
        JsonArray content = new JsonArray();
        for (JsonElement message : messages) {
            content.add(message);
        }
        return content;
    }

    private JsonElement infoCard(Map<String, String> params) throws ApiError {
        User self = userFor(params);
        User target = usersByUid.get(params.getOrDefault("tuid", ""));
        if (target == null) {
            throw new ApiError(FLAG_BAD_REQUEST, "no such user");
        }
        int fans = 0;
        for (String follow : follows) {
            if (follow.endsWith("->" + target.uid)) {
                fans++;
            }
        }
        Room room = roomsByAnchor.get(target.uid);
        JsonObject content = new JsonObject();
        content.addProperty("uid", target.uid);
        content.addProperty("alias", target.alias);
        content.addProperty("rid", room == null ? "" : room.rid);
        content.addProperty("isLive", room != null && room.live ? "1" : "0");
        content.addProperty("fansnum", String.valueOf(fans));
        content.addProperty("isFav", self != null && follows.contains(self.uid + "->" + target.uid) ? "1" : "0");
        return content;
    }

    private JsonElement giftUpdate(Map<String, String> params) {
        JsonObject content = new JsonObject();
        content.addProperty("fver", giftConfigVersion);
        content.addProperty("url", giftConfigUrl);
        content.addProperty("update", giftConfigVersion.equals(params.getOrDefault("fver", "")) ? "0" : "1");
        return content;
    }

    private Reply indexPhp(Map<String, String> params) throws ApiError {
        String padapi = params.getOrDefault("padapi", "");
        switch (padapi) {
            case "coop-mobile-getinfo.php": {
                userFor(params);
                JsonObject content = new JsonObject();
                content.add("loveBalloonPids", gson.toJsonTree(new ArrayList<>(balloonGiftIds)));
                return ok(content);
            }
            case "cooperate-clientad-clientAdUpAttrInfo.php": {
                User user = requireUser(params);
                Map<String, String> attribution = new LinkedHashMap<>();
                attribution.put("uid", user.uid);
                attribution.put("adch", params.get("adch"));
                attribution.put("sign", params.get("sign"));
                attribution.put("downTm", decode(params.get("downTm")));
                attribution.put("insTm", decode(params.get("insTm")));
                attribution.put("callback", decode(params.get("callback")));
                attributions.add(attribution);
                return ok(str("ok"));
            }
            case "coop-mobile-payClientMakeOrder.php":
            case "coop-mobile-payClientMakeOrderForLove.php":
                return makeOrder(params);
            case "coop-mobile-payOrderstatusV2.php":
                return orderStatus(params);
            default:
                throw new ApiError(FLAG_BAD_REQUEST, "unknown padapi " + padapi);
        }
    }

    /** Recharge replies use flag "1" for success, as the recharge code expects. */
    private Reply makeOrder(Map<String, String> params) throws ApiError {
        User user = requireUser(params);
        String money = params.getOrDefault("money", "");
        long coins = parseLong(params.get("ovalue"));
        if (money.isEmpty() || coins <= 0) {
            return reply("0", str("money or ovalue missing"));
        }
        String orderId = "O" + nextOrderId.getAndIncrement();
        orders.put(orderId, new Order(orderId, user.uid, money, coins));
        JsonObject msg = new JsonObject();
        msg.addProperty("tranno", "QR001008");
        msg.addProperty("orderid", orderId);
        msg.addProperty("money", money);
        msg.addProperty("gatetype", params.getOrDefault("gatetype", ""));
        JsonObject content = new JsonObject();
        content.addProperty("orderid", orderId);
        content.add("msg", msg);
        return reply("1", content);
    }

    private Reply orderStatus(Map<String, String> params) throws ApiError {
        Order order = orders.get(params.getOrDefault("orderid", ""));
        String encpass = params.get("encpass");
        User user = encpass == null || encpass.isEmpty() ? null : requireUser(params);
        if (order == null || (user != null && !user.uid.equals(order.uid))) {
            return reply("0", str("order not found"));
        }
        if (!order.paid) {
            return reply("-1", str("order not paid"));
        }
        User owner = usersByUid.get(order.uid);
        JsonObject content = new JsonObject();
        content.addProperty("orderid", order.orderId);
        content.addProperty("coin6", owner == null ? "0" : String.valueOf(owner.coin6));
        content.addProperty("shcoin", "0");
        content.addProperty("sixcoin", "0");
        return reply("1", content);
    }

    // ---- helpers ----

    /** The user of the request's encpass; null for a visitor (no encpass). */
    private User userFor(Map<String, String> params) throws ApiError {
        String encpass = params.get("encpass");
        if (encpass == null || encpass.isEmpty()) {
            return null;
        }
        User user = usersByEncpass.get(encpass);
        if (user == null) {
            throw new ApiError(FLAG_LOGIN_EXPIRED, "login expired");
        }
        return user;
    }

    private User requireUser(Map<String, String> params) throws ApiError {
        User user = userFor(params);
        if (user == null) {
            throw new ApiError(FLAG_LOGIN_EXPIRED, "not logged in");
        }
        String uid = params.containsKey("uid") ? params.get("uid") : params.get("logiuid");
        if (uid != null && !uid.isEmpty() && !uid.equals(user.uid)) {
            throw new ApiError(FLAG_LOGIN_EXPIRED, "uid does not match login");
        }
        return user;
    }

    /** Query and form fields together (first value of a name wins); padenc=1 values decoded. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        addPairs(params, exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            try (InputStream in = exchange.getRequestBody()) {
                addPairs(params, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        if ("1".equals(params.get("padenc"))) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!NOT_ENCODED.contains(entry.getKey())) {
                    entry.setValue(decode(entry.getValue()));
                }
            }
        }
        return params;
    }

    /**
     * Reverse of the app's value encoding: "(", ")", "@" back to "+", "/", "=", Base64, then raw
     * Deflate. A value that is not encoded is returned as it is.
     */
    static String decode(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            byte[] deflated = Base64.getDecoder().decode(value.replace('(', '+').replace(')', '/').replace('@', '='));
            Inflater inflater = new Inflater(true);
            inflater.setInput(deflated);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
            boolean complete = inflater.finished();
            inflater.end();
            return complete ? new String(out.toByteArray(), StandardCharsets.UTF_8) : value;
        } catch (Exception e) {
            return value;
        }
    }

    private static void addPairs(Map<String, String> params, String encoded) {
        if (encoded == null) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = urlDecode(eq < 0 ? pair : pair.substring(0, eq));
            params.putIfAbsent(name, eq < 0 ? "" : urlDecode(pair.substring(eq + 1)));
        }
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject item, String name) {
        JsonElement e = item.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int parseInt(String s) {
        return (int) parseLong(s);
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Reply ok(JsonElement content) {
        return reply(FLAG_OK, content);
    }

    private Reply reply(String flag, JsonElement content) {
        JsonObject body = new JsonObject();
        body.addProperty("flag", flag);
        body.add("content", content);
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonElement str(String text) {
        return new JsonPrimitive(text == null ? "" : text);
    }
}
