// Stand-in for the chat socket server (Java-WebSocket over TLS, the frames of cn.v6.v6library.socket).
// It listens on 127.0.0.1 with a self-signed certificate for that address, which start() makes the
// JVM's trust store (OkHttp clients built after start() or trustCertificate() trust it). It checks logins against the
// users it was told of, answers the auth key (typeID 408), takes keep-alives, keeps rooms, turns a
// gift (prop_prop) into the room's typeID 201 message and answers room_eventPopupList with the
// pop-up messages (320/321/322) it keeps. Every reply to a "sendmessage" carries its askId.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

public class ChatServer {
    private static final String CRLF = "\r\n";
    private static final String STORE_PASSWORD = "standin";
    private static SSLContext sslContext;

    private final Server server = new Server();
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** rid -> sessions logged in to that room */
    private final Map<String, List<Session>> rooms = new ConcurrentHashMap<>();
    /** rid -> typeID -> content of the pop-up message kept for that room */
    private final Map<String, Map<Integer, String>> popups = new ConcurrentHashMap<>();
    private final AtomicInteger loginFailures = new AtomicInteger();

    private static class User {
        final String encpass;
        final String alias;

        User(String encpass, String alias) {
            this.encpass = encpass;
            this.alias = alias;
        }
    }

    private static class Session {
        final WebSocket socket;
        String uid;
        String rid;
        String authKey;
        int keepAlives;

        Session(WebSocket socket) {
            this.socket = socket;
        }
    }

    public void addUser(String uid, String encpass, String alias) {
        users.put(uid, new User(encpass, alias));
    }

    /** The content of the pop-up message of typeId (320, 321 or 322) that room rid hands out. */
    public void putPopup(String rid, int typeId, String contentJson) {
        popups.computeIfAbsent(rid, k -> new ConcurrentHashMap<>()).put(typeId, contentJson);
    }

    /** Sends a server message {"typeID":typeId,"content":content} to everyone in room rid. */
    public void sendToRoom(String rid, int typeId, String contentJson) {
        JsonObject message = new JsonObject();
        message.addProperty("typeID", typeId);
        message.add("content", JsonParser.parseString(contentJson));
        for (Session session : room(rid)) {
            sendMessage(session, message);
        }
    }

    /** The uids logged in to room rid now. */
    public List<String> roomUsers(String rid) {
        List<String> uids = new ArrayList<>();
        for (Session session : room(rid)) {
            uids.add(session.uid);
        }
        return uids;
    }

    /** Logins refused so far (unknown uid or wrong encpass). */
    public int loginFailures() {
        return loginFailures.get();
    }

    /** Keep-alives received from uid in room rid since it logged in. */
    public int keepAlives(String rid, String uid) {
        for (Session session : room(rid)) {
            if (session.uid.equals(uid)) {
                return session.keepAlives;
            }
        }
        return 0;
    }

    public ChatServer start() throws Exception {
        server.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls()));
        server.setReuseAddr(true);
        server.start();
        if (!started.await(10, TimeUnit.SECONDS)) {
            throw new IOException("chat server did not start");
        }
        return this;
    }

    public void shutdown() throws InterruptedException {
        server.stop(1000);
    }

    /** "host:port", the form room/getSocketHost hands out in a dev build. */
    public String hostPort() {
        return "127.0.0.1:" + server.getPort();
    }

    private List<Session> room(String rid) {
        return rid == null ? new ArrayList<>() : rooms.computeIfAbsent(rid, k -> new CopyOnWriteArrayList<>());
    }

    private class Server extends WebSocketServer {
        Server() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket webSocket, ClientHandshake handshake) {
            webSocket.setAttachment(new Session(webSocket));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Session session = webSocket.getAttachment();
            Map<String, String> frame = parseFrame(text);
            String command = String.valueOf(frame.get("command"));
            if ("login".equals(command)) {
                login(session, frame);
            } else if (session.uid == null) {
                webSocket.close(1008, "not logged in");
            } else if ("authkey".equals(command)) {
                session.authKey = UUID.randomUUID().toString().replace("-", "");
                JsonObject key = new JsonObject();
                key.addProperty("authKey", session.authKey);
                JsonObject inner = new JsonObject();
                inner.add("content", key);
                JsonObject content = new JsonObject();
                content.add("404", inner);
                JsonObject message = new JsonObject();
                message.addProperty("typeID", 408);
                message.add("content", content);
                sendMessage(session, message);
            } else if ("keepalive".equals(command)) {
                session.keepAlives++;
            } else if ("disconnect".equals(command)) {
                leave(session);
                webSocket.close(1000, "disconnect");
            } else if ("sendmessage".equals(command)) {
                webSocket.send(plainFrame("sendmessage", "send.success"));
                receive(session, JsonParser.parseString(decode(frame.get("content"))).getAsJsonObject());
            }
        }

        private void login(Session session, Map<String, String> frame) {
            User user = users.get(String.valueOf(frame.get("uid")));
            if (user == null || !user.encpass.equals(frame.get("encpass"))) {
                session.socket.send(plainFrame("login", "login.fail"));
                session.socket.close(1008, "login failed");
                loginFailures.incrementAndGet();
                return;
            }
            session.uid = frame.get("uid");
            session.rid = frame.get("roomid");
            room(session.rid).add(session);
            session.socket.send(plainFrame("login", "login.success"));
        }

        @Override
        public void onClose(WebSocket webSocket, int code, String reason, boolean remote) {
            leave(webSocket.getAttachment());
        }

        @Override
        public void onError(WebSocket webSocket, Exception e) {
            if (webSocket != null) {
                leave(webSocket.getAttachment());
            }
        }
    }

    private void leave(Session session) {
        if (session != null) {
            room(session.rid).remove(session);
        }
    }

    /** A "sendmessage" request: {"t":…,"askId":…,"content":{…}}. */
    private void receive(Session session, JsonObject request) {
        String t = request.has("t") ? request.get("t").getAsString() : "";
        JsonElement content = request.get("content");
        switch (t) {
            case "prop_prop":
            case "videoLoveProp_prop":
                JsonObject gift = content.getAsJsonObject();
                if (session.authKey == null || !session.authKey.equals(string(gift, "ak"))) {
                    reply(session, request, "105", "auth key invalid");
                    return;
                }
                reply(session, request, "001", gift);
                for (Session member : room(session.rid)) {
                    sendMessage(member, giftMessage(session, gift));
                }
                break;
            case "room_eventPopupList":
                String rid = string(content.getAsJsonObject(), "rid");
                Map<Integer, String> kept = popups.getOrDefault(rid, new HashMap<>());
                reply(session, request, "001", "ok");
                for (Map.Entry<Integer, String> popup : kept.entrySet()) {
                    JsonObject message = new JsonObject();
                    message.addProperty("typeID", popup.getKey());
                    message.add("content", JsonParser.parseString(popup.getValue()));
                    sendMessage(session, message);
                }
                break;
            default:
                reply(session, request, "404", "unknown t: " + t);
        }
    }

    /** The room's typeID 201 message for a gift: sender, receiver, item, count and text. */
    private JsonObject giftMessage(Session sender, JsonObject gift) {
        String tid = string(gift, "t");
        User to = users.get(tid);
        JsonObject content = new JsonObject();
        content.addProperty("item", Integer.parseInt(string(gift, "i")));
        content.addProperty("num", Integer.parseInt(string(gift, "n")));
        content.addProperty("msg", gift.has("m") ? string(gift, "m") : "");
        content.addProperty("effect", 1); // the gift's effect is shown (the play view flies only effect > 0)
        JsonObject message = new JsonObject();
        message.addProperty("typeID", 201);
        message.addProperty("tm", System.currentTimeMillis() / 1000);
        message.addProperty("fid", Integer.parseInt(sender.uid));
        message.addProperty("frid", Integer.parseInt(sender.uid));
        message.addProperty("from", users.get(sender.uid).alias);
        message.addProperty("tid", Integer.parseInt(tid));
        message.addProperty("trid", Integer.parseInt(tid));
        message.addProperty("to", to == null ? "" : to.alias);
        message.addProperty("coin6Rank", "0");
        message.add("content", content);
        return message;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private void reply(Session session, JsonObject request, String flag, Object content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("flag", flag);
        reply.addProperty("t", string(request, "t"));
        if (content instanceof JsonElement) {
            reply.add("content", (JsonElement) content);
        } else {
            reply.addProperty("content", String.valueOf(content));
        }
        reply.addProperty("askId", string(request, "askId"));
        session.socket.send(encFrame(reply.toString()));
    }

    private void sendMessage(Session session, JsonObject message) {
        JsonObject body = new JsonObject();
        body.addProperty("flag", "001");
        body.add("content", message);
        session.socket.send(encFrame(body.toString()));
    }

    private static Map<String, String> parseFrame(String text) {
        Map<String, String> frame = new HashMap<>();
        for (String line : text.split(CRLF)) {
            int index = line.indexOf('=');
            if (index > 0) {
                frame.put(line.substring(0, index), line.substring(index + 1));
            }
        }
        return frame;
    }

    private static String plainFrame(String command, String content) {
        return "buffer::" + content.length() + CRLF + "enc=no" + CRLF + "command=" + command + CRLF
                + "content=" + content + CRLF;
    }

    private static String encFrame(String json) {
        String content = encode(json);
        return "buffer::" + content.length() + CRLF + "enc=yes" + CRLF + "command=receivemessage" + CRLF
                + "content=" + content + CRLF;
    }

    /** Raw deflate, Base64, then '+' '/' '=' written as '(' ')' '@'. */
    static String encode(String text) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        deflater.setInput(text.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return Base64.getEncoder().encodeToString(out.toByteArray())
                .replace('+', '(').replace('/', ')').replace('=', '@');
    }

    static String decode(String content) {
        byte[] zipped = Base64.getDecoder().decode(content.replace('(', '+').replace(')', '/').replace('@', '='));
        Inflater inflater = new Inflater(true);
        inflater.setInput(zipped);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && inflater.needsInput()) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad content", e);
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Makes this stand-in's certificate the JVM's trust store now: OkHttp clients take the trust
     * store when they are built, so the app's clients must be built after this to reach the server.
     */
    public static synchronized void trustCertificate() throws Exception {
        if (System.getProperty("standin.chat.keystore") == null) {
            makeCertificate();
        }
    }

    /**
     * One key and self-signed certificate for 127.0.0.1 per JVM (kept under the system property
     * standin.chat.keystore, so every class loader of this class uses the same), made with the
     * JDK's keytool. The certificate is written to a trust store that becomes javax.net.ssl.trustStore.
     */
    private static synchronized SSLContext tls() throws Exception {
        if (sslContext == null) {
            String kept = System.getProperty("standin.chat.keystore");
            File keys = kept != null ? new File(kept) : makeCertificate();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                keyStore.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            sslContext = context;
        }
        return sslContext;
    }

    /** Makes the key and certificate and makes the certificate the JVM's trust store. */
    private static File makeCertificate() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "chat-standin-" + UUID.randomUUID());
        dir.mkdirs();
        dir.deleteOnExit();
        File keys = new File(dir, "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "chat", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-keystore", keys.getPath(),
                "-storetype", "PKCS12", "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("chat", keyStore.getCertificate("chat"));
        File trust = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trust)) {
            trustStore.store(out, STORE_PASSWORD.toCharArray());
        }
        keys.deleteOnExit();
        trust.deleteOnExit();
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("standin.chat.keystore", keys.getPath());
        return keys;
    }
}
