// Stand-in for the app's API server (http://appapi.example/App/), which can't be had: a small
// working server on loopback that speaks the app's framing (Packet / Response), with the app's own
// Compressor and Encryptor, opens sessions with its own RSA key (command 1001) and serves every
// command that a request class of the app sends. Content comes from a data file (data.json beside
// this folder, or the file named by -Dlimoner.data); users' sessions, favourites, settings,
// ratings and feedback are kept in memory as they are posted. Files named by the data
// (http://appapi.example/files/NAME) are served from the folder "files" beside the data file.
// The app reaches it through the JVM's http.proxyHost / http.proxyPort (useAsProxy).
package com.renlara.limoner.server;

import com.renlara.common.codec.Compressor;
import com.renlara.common.codec.Encryptor;
import com.renlara.common.crypto.KeyUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Cipher;

public class ApiServer {
    static final int SUCCESS = 0, INVALID_SESSION_ID = 2, INVALID_ACTION = 3, USER_UNLOGIN = 803,
            NEWS_UNEXIST = 804, INVALID_PUBLIC_KEY = 100101, INVALID_SECRET_KEY = 100102,
            WEAK_SECRET_KEY = 100103, USERNAME_ERROR = 110101;

    /** A logged-in user's state, kept per username. */
    public static class User {
        public final LinkedHashSet<Integer> favorites = new LinkedHashSet<>();
        public JSONObject config;

        User() throws Exception {
            config = new JSONObject().put("push_enabled", 1).put("eye_mode", 1).put("shake_enabled", 0);
        }
    }

    private final HttpServer http;
    private final File dir;
    private final KeyPair rsa;
    public final JSONObject data;
    /** session id -> logged-in username, or "" for none */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** news id -> [type] -> count, as posted by 1403 */
    public final Map<Integer, int[]> ratings = new ConcurrentHashMap<>();
    /** "user:NAME:NEWS" or "session:ID:NEWS" -> the reaction given, as posted by 1403 */
    private final Map<String, Integer> feelings = new ConcurrentHashMap<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<Integer> commands = new ArrayList<>();
    private final Set<String> pushed = new HashSet<>();
    /** While a test holds this lock, every request waits before it is answered. */
    public final ReentrantLock answers = new ReentrantLock();

    public ApiServer(File dataFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        dir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        rsa = gen.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the data file named by -Dlimoner.data, else stubs/server/data.json. */
    public static ApiServer start() throws Exception {
        return new ApiServer(new File(System.getProperty("limoner.data", "stubs/server/data.json")));
    }

    /** Points the JVM's HTTP proxy (what the app's HttpURLConnection uses) at this server. */
    public ApiServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String modulus() {
        return ((RSAPublicKey) rsa.getPublic()).getModulus().toString(16).toUpperCase();
    }

    public int rating(int newsId, int type) {
        int[] counts = ratings.get(newsId);
        return counts == null ? 0 : counts[type];
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] reply;
        int status = 200;
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                File f = new File(dir, path.substring("/files/".length()));
                if (f.isFile() && f.getParentFile().equals(dir)) {
                    reply = Files.readAllBytes(f.toPath());
                } else {
                    status = 404;
                    reply = "Not Found".getBytes(StandardCharsets.US_ASCII);
                }
            } else {
                reply = answer(new DataInputStream(ex.getRequestBody()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = new byte[0];
        }
        ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Reads one request frame and writes the reply frame. */
    private byte[] answer(DataInputStream in) throws Exception {
        in.readShort(); // version
        short command = in.readShort();
        byte compression = in.readByte();
        byte[] body = new byte[in.readInt()];
        byte[] session = new byte[32];
        in.readFully(session);
        in.readFully(new byte[23]); // nonce
        in.readFully(body);
        String sessionId = new String(session, StandardCharsets.US_ASCII);
        JSONObject req = new JSONObject();
        if (body.length > 0) {
            byte[] plain = Encryptor.decrypt(Base64.getDecoder().decode(body));
            req = new JSONObject(new String(compression == 1 ? Compressor.decompress(plain) : plain, StandardCharsets.UTF_8));
        }
        synchronized (this) {
            commands.add((int) command);
        }
        answers.lock(); // held by a test that keeps the answers back
        answers.unlock();
        JSONObject out = new JSONObject();
        int result;
        if (command == 1001) {
            result = openSession(req, out);
        } else if (!sessions.containsKey(sessionId)) {
            result = INVALID_SESSION_ID;
        } else {
            synchronized (this) {
                result = serve(command, sessionId, req, out);
            }
        }
        return frame(command, result, out);
    }

    private byte[] frame(short command, int result, JSONObject body) throws Exception {
        byte[] encoded = Base64.getEncoder().encode(
                Encryptor.encrypt(Compressor.compress(body.toString().getBytes(StandardCharsets.UTF_8))));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(command);
        out.writeByte(1);
        out.writeInt(result);
        out.writeInt(encoded.length);
        out.write(new byte[21]);
        out.write(encoded);
        return bytes.toByteArray();
    }

    private int openSession(JSONObject req, JSONObject out) throws Exception {
        if (!modulus().equalsIgnoreCase(req.optString("public_key"))) {
            out.put("public_key", modulus());
            return INVALID_PUBLIC_KEY;
        }
        String key;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            key = new String(cipher.doFinal(Base64.getDecoder().decode(req.optString("secret_key"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return INVALID_SECRET_KEY;
        }
        try {
            KeyUtils.validate(key);
        } catch (Exception e) {
            return WEAK_SECRET_KEY;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, "");
        out.put("session_id", id);
        return SUCCESS;
    }

    private int serve(int command, String sessionId, JSONObject req, JSONObject out) throws Exception {
        User user = users.get(sessions.get(sessionId));
        String owner = user != null ? "user:" + sessions.get(sessionId) : "session:" + sessionId;
        switch (command) {
            case 2002: // version check
                copy(data.getJSONObject("version"), out);
                return SUCCESS;
            case 1601: // advert
                copy(data.getJSONObject("banner"), out);
                return SUCCESS;
            case 1701: // front cover
                copy(data.getJSONObject("cover"), out);
                return SUCCESS;
            case 1301:
                out.put("categories", data.getJSONArray("categories"));
                return SUCCESS;
            case 1401: { // a page of a category's news newer (0) or older (1) than an anchor id
                int anchor = req.optInt("news_id");
                boolean older = req.optInt("direction") == 1;
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject n : categoryNews(req.optInt("category_id"))) {
                    if (anchor == 0 || (older ? n.getInt("id") < anchor : n.getInt("id") > anchor)) {
                        found.add(n);
                    }
                }
                // the page next to the anchor: the newest ones of older news, the oldest of newer
                int count = Math.min(req.optInt("count", 21), found.size());
                JSONArray page = new JSONArray();
                for (JSONObject n : anchor != 0 && !older ? found.subList(found.size() - count, found.size()) : found.subList(0, count)) {
                    page.put(summary(n));
                }
                out.put("news", page);
                return SUCCESS;
            }
            case 1402: { // one news with its content, related news and hot comments
                JSONObject n = news(req.optInt("id"));
                if (n == null) {
                    return NEWS_UNEXIST;
                }
                copy(n, out);
                JSONArray categories = data.getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    if (categories.getJSONObject(i).getInt("id") == n.getInt("category_id")) {
                        out.put("category_name", categories.getJSONObject(i).getString("name"));
                    }
                }
                JSONArray relation = new JSONArray();
                for (JSONObject r : categoryNews(n.getInt("category_id"))) {
                    if (r.getInt("id") != n.getInt("id") && relation.length() < 3) {
                        relation.put(summary(r));
                    }
                }
                out.put("relation", relation);
                out.put("favor", user != null && user.favorites.contains(n.getInt("id")) ? 1 : 0);
                out.put("has_feeling", feelings.getOrDefault(owner + ":" + n.getInt("id"), 1));
                return SUCCESS;
            }
            case 1403: // a reaction to a news
                ratings.computeIfAbsent(req.optInt("id"), k -> new int[8])[req.optInt("type")]++;
                feelings.put(owner + ":" + req.optInt("id"), req.optInt("type"));
                out.put("id", req.optInt("id")).put("type", req.optInt("type"));
                return SUCCESS;
            case 1405: // the top news
                copy(news(data.getInt("top_news")), out);
                return SUCCESS;
            case 1406: { // a category's news with their content, to read offline
                JSONArray list = new JSONArray();
                for (JSONObject n : categoryNews(req.optInt("category_id"))) {
                    if (list.length() < req.optInt("count", 21)) {
                        list.put(n);
                    }
                }
                out.put("category_id", req.optInt("category_id")).put("news", list);
                return SUCCESS;
            }
            case 1201:
            case 1202: // add / remove favourites
                if (user == null) {
                    return USER_UNLOGIN;
                }
                JSONArray ids = req.optJSONArray("list");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    if (command == 1201) {
                        user.favorites.add(ids.getInt(i));
                    } else {
                        user.favorites.remove(ids.getInt(i));
                    }
                }
                out.put("list", ids);
                return SUCCESS;
            case 1203: { // the user's favourites, newest first, from offset
                if (user == null) {
                    return USER_UNLOGIN;
                }
                List<Integer> favorites = new ArrayList<>(user.favorites);
                JSONArray page = new JSONArray();
                for (int i = favorites.size() - 1 - req.optInt("offset"); i >= 0 && page.length() < req.optInt("count", 20); i--) {
                    page.put(summary(news(favorites.get(i))));
                }
                out.put("news", page);
                return SUCCESS;
            }
            case 1102: // login with a sign-in platform's token
                return login(sessionId, req, out);
            case 1103: // the user's settings
                if (user == null) {
                    return USER_UNLOGIN;
                }
                for (String k : new String[] {"push_enabled", "eye_mode", "shake_enabled"}) {
                    if (req.has(k)) {
                        user.config.put(k, req.get(k));
                    }
                }
                copy(user.config, out);
                return SUCCESS;
            case 1104: // logout
                sessions.put(sessionId, "");
                return SUCCESS;
            case 2001: // feedback
                feedback.add(new JSONObject().put("content", req.optString("content")).put("contact", req.optString("contact")));
                return SUCCESS;
            case 2003:
                out.put("apps", data.getJSONArray("apps"));
                return SUCCESS;
            case 1404: { // push: the newest news not yet pushed to this session
                out.put("interval_push_time", data.getJSONObject("push").getLong("interval_push_time"));
                JSONObject newest = null;
                for (JSONObject n : allNews()) {
                    if (!pushed.contains(sessionId + ":" + n.getInt("id"))
                            && (newest == null || n.getInt("id") > newest.getInt("id"))) {
                        newest = n;
                    }
                }
                if (newest != null) {
                    pushed.add(sessionId + ":" + newest.getInt("id"));
                    out.put("news", summary(newest));
                }
                return SUCCESS;
            }
            default:
                return INVALID_ACTION;
        }
    }

    /** A user of the data logs in by platform and uid with any token; others are refused. */
    private int login(String sessionId, JSONObject req, JSONObject out) throws Exception {
        JSONArray known = data.getJSONArray("users");
        for (int i = 0; i < known.length(); i++) {
            JSONObject u = known.getJSONObject(i);
            if (u.getInt("platform_id") == req.optInt("platform_id") && u.getString("uid").equals(req.optString("uid"))
                    && !req.optString("token").isEmpty()) {
                String name = u.getString("username");
                if (!users.containsKey(name)) {
                    users.put(name, new User());
                }
                User user = users.get(name);
                sessions.put(sessionId, name);
                JSONObject info = new JSONObject().put("username", name).put("nickname", u.getString("nickname"))
                        .put("avatar", u.optString("avatar")).put("favorite_times", user.favorites.size())
                        .put("comment_times", u.optInt("comment_times")).put("like_times", u.optInt("like_times"));
                out.put("token", req.optString("token")).put("uid", req.optString("uid"))
                        .put("platform_id", req.optInt("platform_id")).put("user", info).put("config", user.config);
                return SUCCESS;
            }
        }
        return USERNAME_ERROR;
    }

    private List<JSONObject> allNews() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = data.getJSONArray("news");
        for (int i = 0; i < all.length(); i++) {
            list.add(all.getJSONObject(i));
        }
        return list;
    }

    /** A category's news, newest (highest id) first. */
    private List<JSONObject> categoryNews(int categoryId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : allNews()) {
            if (n.getInt("category_id") == categoryId) {
                list.add(n);
            }
        }
        list.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        return list;
    }

    private JSONObject news(int id) throws Exception {
        for (JSONObject n : allNews()) {
            if (n.getInt("id") == id) {
                return n;
            }
        }
        return null;
    }

    /** A news as lists show it: without its content and comments. */
    private JSONObject summary(JSONObject n) throws Exception {
        JSONObject s = new JSONObject();
        copy(n, s);
        s.remove("content");
        s.remove("hot_comment");
        return s;
    }

    private static void copy(JSONObject from, JSONObject to) throws Exception {
        for (java.util.Iterator<String> keys = from.keys(); keys.hasNext();) {
            String k = keys.next();
            to.put(k, from.get(k));
        }
    }
}
