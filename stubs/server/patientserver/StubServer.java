/*
 * STAND-IN for the app's own server, which cannot be had. A small working replacement of the REST API that
 * HmDataService calls (JDK HttpServer + Gson, in memory, seeded from seed.json beside this class), started on
 * loopback by the tests and the start runner. It also stands in for the SMS gateway (it prints each phone code
 * it "sends"), for WeChat's web API (sns/..., the sign-in of an account that a test's own call authorised) and
 * serves small generated PNGs for the seed's image URLs (img/<name>.png).
 */
package patientserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class StubServer {
    private static final int PAGE_SIZE = 10;
    private static final long CODE_TTL_MS = 120_000L;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<Route> ROUTES = new ArrayList<>();
    private static HttpServer server;

    // All state below is guarded by StubServer.class (every request is handled under that lock).
    private static Seed db;
    private static int seq;
    private static final Map<String, String> sessions = new HashMap<>();           // token -> patient id
    private static final Map<String, String[]> codes = new HashMap<>();            // phone -> {code, expiry ms}
    private static final Map<String, Set<String>> likes = new HashMap<>();         // article id -> patient ids
    private static final Map<String, Set<String>> reads = new HashMap<>();         // article id -> patient ids
    private static final Map<String, LinkedHashSet<String>> follows = new HashMap<>(); // patient id -> doctor ids
    private static final List<Order> orders = new ArrayList<>();                   // newest first
    private static final List<String> runningLog = new ArrayList<>();              // device ids
    private static final Map<String, String[]> wechatCodes = new HashMap<>();      // code -> {openid, nickname, headimgurl}
    private static final Map<String, String[]> wechatTokens = new HashMap<>();     // access token -> the same
    private static volatile boolean down;                                          // every call fails while set

    private StubServer() {
    }

    // ---------------------------------------------------------------- public API (tests, start runner)

    /** Starts the server on 127.0.0.1:port with the seed loaded; a second call does nothing. */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("stub server cannot bind 127.0.0.1:" + port, e);
        }
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Reloads the seed, drops sessions, codes, likes, reads, follows, orders and new comments, and is up. */
    public static synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            db = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        db.articles.sort((x, y) -> Long.compare(y.pubdate, x.pubdate));
        db.messages.sort((x, y) -> Long.compare(y.pubdate, x.pubdate));
        for (Map.Entry<String, List<Comment>> e : db.comments.entrySet()) {
            e.getValue().sort((x, y) -> Long.compare(y.createdAt, x.createdAt));
        }
        seq = 1000;
        sessions.clear();
        codes.clear();
        likes.clear();
        reads.clear();
        follows.clear();
        orders.clear();
        runningLog.clear();
        wechatCodes.clear();
        wechatTokens.clear();
        down = false;
    }

    /** The code last "sent" to that phone by sms/send, or null. */
    public static synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    /** Marks an order paid, standing in for the payment provider's notification to the server. */
    public static synchronized void markPaid(String orderId) {
        Order o = order(orderId);
        o.status = 1;
        o.updatedAt = now();
    }

    /** As WeChat's server: a one-time sign-in code for that WeChat account, to hand to the WeChat stand-in. */
    public static synchronized String wechatCode(String openId, String nickname, String headImgUrl) {
        String code = UUID.randomUUID().toString().replace("-", "");
        wechatCodes.put(code, new String[]{openId, nickname, headImgUrl});
        return code;
    }

    /** While set, every call answers 503, as a server that can't be reached does. */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    /** Publishes a system message now, until the next reset. */
    public static synchronized void addMessage(String content) {
        Message m = new Message();
        m.content = content;
        m.pubdate = now();
        db.messages.add(0, m);
    }

    /** Publishes an article with that title under that tag, older than every other, until the next reset. */
    public static synchronized void addArticle(String title, String tagId) {
        Article a = new Article();
        a._id = nextId("a");
        a.title = title;
        a.type = 2;
        a.tags.add(tagId);
        db.articles.add(a);
    }

    /** Drops every system message, until the next reset. */
    public static synchronized void clearMessages() {
        db.messages.clear();
    }

    /** Finds or creates the patient of platform "phone" and that openId and returns a new session token. */
    public static synchronized String login(String phone) {
        return newSession(patientFor("phone", phone, phone, null));
    }

    /** The patient id of a session token, or null. */
    public static synchronized String patientIdOf(String token) {
        return sessions.get(token);
    }

    // ---------------------------------------------------------------- routes (one handler per endpoint)

    static {
        route("POST", "log/running", r -> {
            runningLog.add(r.p("deviceId"));
            return null;
        });
        route("GET", "article/list", r -> {
            final int type = r.num("type", 0);
            return articles(a -> a.type == type, r.page(1), r.user());
        });
        route("GET", "article/([^/]+)", r -> articleJson(article(r.g(1)), r.user()));
        route("GET", "article/([^/]+)/comments", r -> page(commentsOf(article(r.g(1))._id), r.page(1)));
        route("POST", "article/([^/]+)/like", r -> {
            String uid = r.uid();
            if (!set(likes, article(r.g(1))._id).add(uid)) {
                throw new Fail(400, "已经赞过");
            }
            return null;
        });
        route("POST", "article/([^/]+)/read", r -> {
            String uid = r.uid();
            set(reads, article(r.g(1))._id).add(uid);
            return null;
        });
        route("POST", "article/([^/]+)/comment", r -> {
            Patient p = patient(r.uid());
            Article a = article(r.g(1));
            Comment c = new Comment();
            c._id = nextId("c");
            c.uid = p._id;
            c.name = p.name;
            c.role = "patient";
            c.avatar = p.avatar;
            c.content = r.content();
            c.createdAt = now();
            commentsOf(a._id).add(0, c);
            return new Reply("评论成功", c);
        });
        route("POST", "comment/([^/]+)/reply", r -> {
            Patient p = patient(r.uid());
            Comment c = comment(r.g(1));
            Child ch = new Child();
            ch._id = nextId("r");
            ch.uid = p._id;
            ch.uName = p.name;
            ch.uRole = "patient";
            ch.pid = r.p("toUid");
            ch.pName = r.p("toName");
            ch.pRole = r.p("toRole");
            ch.content = r.content();
            c.body.add(ch);
            return new Reply("回复成功", ch);
        });
        route("POST", "comment/([^/]+)/delete", r -> {
            String uid = r.uid();
            Comment c = comment(r.g(1));
            if (!uid.equals(c.uid)) {
                throw new Fail(403, "只能删除自己的评论");
            }
            for (List<Comment> list : db.comments.values()) {
                list.remove(c);
            }
            return new Reply("删除成功", null);
        });
        route("POST", "comment/([^/]+)/reply/([^/]+)/delete", r -> {
            String uid = r.uid();
            Comment c = comment(r.g(1));
            for (Child ch : c.body) {
                if (ch._id.equals(r.g(2))) {
                    if (!uid.equals(ch.uid)) {
                        throw new Fail(403, "只能删除自己的回复");
                    }
                    c.body.remove(ch);
                    return new Reply("删除成功", null);
                }
            }
            throw new Fail(404, "回复不存在");
        });
        route("GET", "search/more", r -> {
            boolean tags = "tag".equals(r.p("type"));
            return searchResult(r.p("keyword"), tags ? r.page(1) : 0, tags ? 0 : r.page(1), r.user());
        });
        route("GET", "tag/([^/]+)/articles", r -> {
            final String tagId = tag(r.g(1))._id;
            return articles(a -> a.tags.contains(tagId), r.page(1), r.user());
        });
        route("GET", "doctor/([^/]+)", r -> doctorJson(doctor(r.g(1)), r.user()));
        route("GET", "doctor/([^/]+)/articles", r -> {
            final String doctorId = doctor(r.g(1))._id;
            return articles(a -> doctorId.equals(a.doctor), r.page(1), r.user());
        });
        route("POST", "doctor/([^/]+)/follow", r -> {
            String uid = r.uid();
            String doctorId = doctor(r.g(1))._id;
            LinkedHashSet<String> followed = follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
            followed.remove(doctorId);
            if ("true".equals(r.p("follow"))) {
                followed.add(doctorId);
                return new Reply("关注成功", null);
            }
            return new Reply("已取消关注", null);
        });
        route("GET", "follow/list", r -> {
            String uid = r.uid();
            List<JsonObject> list = new ArrayList<>();
            for (String doctorId : follows.getOrDefault(uid, new LinkedHashSet<String>())) {
                JsonObject info = new JsonObject();
                info.add("doctor", doctorJson(doctor(doctorId), uid));
                list.add(0, info);
            }
            return page(list, r.page(1));
        });
        route("POST", "sms/send", r -> {
            String phone = r.p("phone").trim();
            if (phone.isEmpty()) {
                throw new Fail(400, "请输入手机号");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL_MS)});
            System.out.println("[stub-server] SMS code for " + phone + ": " + code);
            return new Reply("验证码已发送", null);
        });
        route("POST", "login/phone", r -> {
            String phone = r.p("openId");
            String[] c = codes.get(phone);
            if (c == null || !c[0].equals(r.p("yzm")) || System.currentTimeMillis() > Long.parseLong(c[1])) {
                throw new Fail(400, "验证码错误");
            }
            c[1] = "0";
            return new Reply("登录成功", loginData(patientFor(r.p("platform"), phone, r.p("nickname"), null)));
        });
        route("POST", "login/third", r -> new Reply("登录成功",
                loginData(patientFor(r.p("platform"), r.p("openId"), r.p("nickname"), r.p("avatar")))));
        route("POST", "logout", r -> {
            sessions.remove(r.token);
            return new Reply("已退出登录", null);
        });
        route("GET", "order/list", r -> {
            final String uid = r.uid();
            List<Order> mine = new ArrayList<>();
            for (Order o : orders) {
                if (o.uid.equals(uid)) {
                    mine.add(o);
                }
            }
            return page(mine, r.page(0) + 1);
        });
        route("POST", "order", r -> {
            String uid = r.uid();
            Article a = article(r.p("articleId"));
            Order o = new Order();
            o._id = nextId("o");
            o.uid = uid;
            o.artId = a._id;
            o.artTitle = a.title;
            o.updatedAt = now();
            o.payType = "";
            o.pricePay = a.price;
            orders.add(0, o);
            JsonObject data = new JsonObject();
            data.addProperty("_id", o._id);
            return data;
        });
        route("GET", "order/([^/]+)/pay", r -> {
            String uid = r.uid();
            Order o = order(r.g(1));
            if (!o.uid.equals(uid)) {
                throw new Fail(403, "无权操作该订单");
            }
            return payInfo(o, r.p("payType"));
        });
        route("GET", "search/blur", r -> {
            List<Info> found = new ArrayList<>(tagInfos(r.p("text")));
            for (Article a : db.articles) {
                if (contains(a.title, r.p("text"))) {
                    found.add(new Info(a._id, a.title, "article"));
                }
            }
            return page(found, 1);
        });
        route("GET", "search/relate", r -> searchResult(r.p("keyword"), 1, 1, r.user()));
        route("GET", "message/system", r -> page(db.messages, r.page(1)));
        // The WebView sends no token header: the page address carries the reader's session token.
        route("GET", "article/([^/]+)/page", r -> articlePage(article(r.g(1)), sessions.get(r.p("token"))));
        route("GET", "share/article/([^/]+)", r -> articlePage(article(r.g(1)), null));
        route("GET", "img/([^/]+)\\.png", r -> new Raw("image/png", png(r.g(1), r.num("w", 120), r.num("h", 80))));
        // WeChat's web API: bare JSON, and refusals as errcode / errmsg with status 200, as WeChat answers.
        route("GET", "sns/oauth2/access_token", r -> {
            // The code is removed on its first use, so exchanging the same code a second time gets
            // 40029, as WeChat answers a used code. The request's appid, secret and grant_type are
            // never read here, whereas WeChat refuses a wrong appid or secret.
            String[] account = wechatCodes.remove(r.p("code"));
            if (account == null) {
                return wechatError(40029, "invalid code");
            }
            // The token is kept in wechatTokens with no expiry, so it still works after the
            // expires_in of 7200 seconds that it reports. WeChat's access token stops working once
            // that time has passed. WeChat's answer also carries refresh_token and scope, and this
            // one does not.
            String token = UUID.randomUUID().toString().replace("-", "");
            wechatTokens.put(token, account);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            o.addProperty("expires_in", 7200);
            o.addProperty("openid", account[0]);
            return json(o);
        });
        route("GET", "sns/userinfo", r -> {
            String[] account = wechatTokens.get(r.p("access_token"));
            if (account == null || !account[0].equals(r.p("openid"))) {
                return wechatError(40001, "invalid credential");
            }
            // The profile carries only openid, nickname and headimgurl. WeChat's sns/userinfo also
            // returns sex, province, city, country and privilege, plus unionid when the app is
            // bound to an open platform account. Code that reads those fields gets nothing from
            // this server.
            JsonObject o = new JsonObject();
            o.addProperty("openid", account[0]);
            o.addProperty("nickname", account[1]);
            o.addProperty("headimgurl", account[2]);
            return json(o);
        });
    }

    // ---------------------------------------------------------------- handler helpers

    private static List<JsonObject> articles(Predicate<Article> filter, int page, String uid) {
        List<Article> found = new ArrayList<>();
        for (Article a : db.articles) {
            if (filter.test(a)) {
                found.add(a);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (Article a : page(found, page)) {
            out.add(articleJson(a, uid));
        }
        return out;
    }

    private static JsonObject articleJson(Article a, String uid) {
        JsonObject o = GSON.toJsonTree(a).getAsJsonObject();
        o.remove("body");
        JsonArray tags = new JsonArray();
        for (String tagId : a.tags) {
            tags.add(GSON.toJsonTree(tag(tagId)));
        }
        o.add("tags", tags);
        o.addProperty("createdAt", a.pubdate);
        o.addProperty("commentNum", commentsOf(a._id).size());
        o.addProperty("likeNum", a.likeNum + set(likes, a._id).size());
        o.addProperty("readNum", a.readNum + set(reads, a._id).size());
        o.addProperty("isLikes", uid != null && set(likes, a._id).contains(uid));
        o.addProperty("isReads", uid != null && set(reads, a._id).contains(uid));
        o.addProperty("readAccess", readAccess(a, uid));
        return o;
    }

    private static boolean readAccess(Article a, String uid) {
        if (!a.isVip) {
            return true;
        }
        for (Order o : orders) {
            if (o.status == 1 && o.artId.equals(a._id) && o.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject doctorJson(Doctor d, String uid) {
        JsonObject o = GSON.toJsonTree(d).getAsJsonObject();
        o.addProperty("isFollow", uid != null && follows.getOrDefault(uid, new LinkedHashSet<String>()).contains(d._id) ? 1 : 0);
        return o;
    }

    private static List<Info> tagInfos(String keyword) {
        List<Info> found = new ArrayList<>();
        for (Tag t : db.tags) {
            if (contains(t.name, keyword)) {
                found.add(new Info(t._id, t.name, "tag"));
            }
        }
        return found;
    }

    /** SearchResult; a list asked for with page 0 stays empty. */
    private static JsonObject searchResult(final String keyword, int tagPage, int articlePage, String uid) {
        JsonObject o = new JsonObject();
        o.add("tags", GSON.toJsonTree(page(tagInfos(keyword), tagPage)));
        o.add("articles", GSON.toJsonTree(articles(a -> contains(a.title, keyword), articlePage, uid)));
        return o;
    }

    private static JsonObject payInfo(Order o, String payType) {
        JsonObject data = new JsonObject();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if ("wechat".equals(payType)) {
            JsonObject w = new JsonObject();
            w.addProperty("appid", "wxstub0000000000");
            w.addProperty("partnerid", "1900000000");
            w.addProperty("prepayid", "wx" + nonce);
            w.addProperty("noncestr", nonce.substring(0, 16));
            w.addProperty("timestamp", String.valueOf(now()));
            w.addProperty("package", "Sign=WXPay");
            w.addProperty("sign", nonce.substring(16).toUpperCase());
            data.add("wechat", w);
            data.add("alipay", null);
        } else if ("alipay".equals(payType)) {
            data.add("wechat", null);
            data.addProperty("alipay", "partner=\"2088000000000000\"&out_trade_no=\"" + o._id + "\"&subject=\""
                    + o.artTitle + "\"&total_fee=\"" + o.pricePay + "\"&sign=\"" + nonce + "\"&sign_type=\"RSA\"");
        } else {
            throw new Fail(400, "不支持的支付方式");
        }
        o.payType = payType;
        o.updatedAt = now();
        return data;
    }

    /** The whole body for a reader with read access (readAccess), else the free part with the pay tip. */
    private static Raw articlePage(Article a, String uid) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>")
                .append(esc(a.title)).append("</title></head><body><h1>").append(esc(a.title)).append("</h1>");
        if (!readAccess(a, uid)) {
            html.append("<p>").append(esc(a.description)).append("</p><p>付费文章，支付后可阅读全文</p>");
        } else {
            for (String para : a.body.split("\n")) {
                html.append("<p>").append(esc(para)).append("</p>");
            }
        }
        return new Raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Raw wechatError(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", message);
        return json(o);
    }

    private static Raw json(JsonObject o) {
        return new Raw("application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A PNG of one colour derived from the name, 120x80 unless the query gives w and h. */
    private static byte[] png(String name, int width, int height) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static JsonObject loginData(Patient p) {
        JsonObject data = new JsonObject();
        data.addProperty("sessionToken", newSession(p));
        data.addProperty("patient", p._id);
        return data;
    }

    private static String newSession(Patient p) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, p._id);
        return token;
    }

    /** Finds or creates the patient of platform + openId; the name and a given avatar follow the latest login. */
    private static Patient patientFor(String platform, String openId, String name, String avatar) {
        Patient found = null;
        for (Patient p : db.patients) {
            if (platform.equals(p.platform) && openId.equals(p.openId)) {
                found = p;
            }
        }
        if (found == null) {
            found = new Patient();
            found._id = nextId("p");
            found.platform = platform;
            found.openId = openId;
            found.avatar = "";
            db.patients.add(found);
        }
        found.name = name;
        if (avatar != null && !avatar.isEmpty()) {
            found.avatar = avatar;
        }
        return found;
    }

    private static Patient patient(String id) {
        return byId(db.patients, id, "用户不存在");
    }

    private static Article article(String id) {
        return byId(db.articles, id, "文章不存在");
    }

    private static Tag tag(String id) {
        return byId(db.tags, id, "标签不存在");
    }

    private static Doctor doctor(String id) {
        return byId(db.doctors, id, "医生不存在");
    }

    private static Order order(String id) {
        return byId(orders, id, "订单不存在");
    }

    private static <T extends Entity> T byId(List<T> list, String id, String missing) {
        for (T item : list) {
            if (item._id.equals(id)) {
                return item;
            }
        }
        throw new Fail(404, missing);
    }

    private static Comment comment(String id) {
        List<Comment> all = new ArrayList<>();
        for (List<Comment> list : db.comments.values()) {
            all.addAll(list);
        }
        return byId(all, id, "评论不存在");
    }

    private static List<Comment> commentsOf(String articleId) {
        return db.comments.computeIfAbsent(articleId, k -> new ArrayList<>());
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new HashSet<>());
    }

    /** Page n (from 1) of size 10; empty past the end. */
    private static <T> List<T> page(List<T> all, int n) {
        int from = (n - 1) * PAGE_SIZE;
        if (n < 1 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static boolean contains(String text, String part) {
        return text.toLowerCase().contains(part.toLowerCase());
    }

    private static String nextId(String prefix) {
        return prefix + (++seq);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static void route(String method, String path, Handler handler) {
        ROUTES.add(new Route(method, Pattern.compile(path), handler));
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object result = dispatch(ex);
            if (result instanceof Raw) {
                type = ((Raw) result).type;
                out = ((Raw) result).bytes;
            } else {
                Reply reply = result instanceof Reply ? (Reply) result : new Reply("ok", result);
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            out = error(f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = error("服务器错误");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream body = ex.getResponseBody()) {
            body.write(out);
        }
    }

    private static byte[] error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static Object dispatch(HttpExchange ex) throws IOException {
        if (down) {
            throw new Fail(503, "服务器不可用");
        }
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        if ("POST".equals(ex.getRequestMethod())) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
        }
        for (Route route : ROUTES) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(ex.getRequestMethod()) && m.matches()) {
                Req req = new Req(m, params, ex.getRequestHeaders().getFirst("token"));
                synchronized (StubServer.class) {
                    return route.handler.handle(req);
                }
            }
        }
        throw new Fail(404, "接口不存在");
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** One request: path groups, query/form parameters and the token header. */
    private static final class Req {
        final Matcher path;
        final Map<String, String> params;
        final String token;

        Req(Matcher path, Map<String, String> params, String token) {
            this.path = path;
            this.params = params;
            this.token = token;
        }

        String g(int i) {
            return path.group(i);
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        int page(int first) {
            return num("page", first);
        }

        /** The session's patient id, or null when signed out. */
        String user() {
            return token == null ? null : sessions.get(token);
        }

        /** The session's patient id; 401 when signed out. */
        String uid() {
            String uid = user();
            if (uid == null) {
                throw new Fail(401, "请先登录");
            }
            return uid;
        }

        String content() {
            String content = p("content").trim();
            if (content.isEmpty()) {
                throw new Fail(400, "评论内容不能为空");
            }
            return content;
        }
    }

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Reply {
        final String message;
        final Object data;

        Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    private static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    // ---------------------------------------------------------------- data (field names = JSON names)

    private static final class Seed {
        List<Tag> tags;
        List<Doctor> doctors;
        List<Patient> patients;
        List<Article> articles;
        Map<String, List<Comment>> comments;   // article id -> comments
        List<Message> messages;
    }

    private static class Entity {
        String _id;
    }

    private static final class Tag extends Entity {
        String name;
    }

    private static final class Doctor extends Entity {
        String name, avatar, department, position, hospital, speciality, description;
    }

    private static final class Patient extends Entity {
        String platform, openId, name, avatar;
    }

    private static final class Article extends Entity {
        String title, description, icon, author, doctor = "", price = "0.00", body = "";
        int type, likeNum, readNum;
        long pubdate;
        boolean isVip;
        List<String> tags = new ArrayList<>();
    }

    private static final class Comment extends Entity {
        String uid, name, role, avatar, content;
        long createdAt;
        List<Child> body = new ArrayList<>();
    }

    private static final class Child {
        String _id, uid, uName, uRole, pid, pName, pRole, content;
    }

    private static final class Order extends Entity {
        String artId, artTitle, payType, pricePay;
        long updatedAt;
        int status;
        transient String uid;
    }

    private static final class Message {
        String content;
        long pubdate;
    }

    private static final class Info {
        final String _id, name, type;

        Info(String id, String name, String type) {
            this._id = id;
            this.name = name;
            this.type = type;
        }
    }
}
