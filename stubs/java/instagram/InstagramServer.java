// Stand-in for Instagram's private API (not reachable here): a small working replacement, state in memory, loaded from instagram/data.json.
package instagram;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class InstagramServer {
    static final int PAGE = 4;
    static final Gson GSON = new GsonBuilder().serializeNulls()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    static final Pattern TAG = Pattern.compile("#(\\w+)");
    static final byte[] MP4 = Arrays.copyOf("\0\0\0\20ftypisom\0\0\2\0".getBytes(UTF_8), 2048);

    static class User { long pk; String username, password, fullName, biography, externalUrl; boolean isPrivate; }
    static class Media { long id, takenAt; String owner, type, code, caption; int baseLikes, comments; }
    static class Item { String itemId, user, text, image, type; Long media; long at; }
    static class DmThread { String threadId, title; List<String> members; List<Item> items; }
    static class Data {
        List<User> users;
        List<Media> media, stories;
        Map<String, List<String>> follows;
        Map<String, List<Long>> likes;
        List<DmThread> threads;
    }

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    record Page<T>(List<T> items, boolean more) {
        T last() { return items.get(items.size() - 1); }
    }

    private final Data data;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private HttpServer server;
    private HttpExchange ex;
    private Map<String, String> params;
    private User v;

    private InstagramServer(Data data) { this.data = data; }

    public static InstagramServer start(int port) throws IOException {
        InstagramServer s;
        try (InputStream in = InstagramServer.class.getResourceAsStream("/instagram/data.json")) {
            if (in == null) throw new FileNotFoundException("/instagram/data.json is not on the classpath");
            s = new InstagramServer(GSON.fromJson(new InputStreamReader(in, UTF_8), Data.class));
        }
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public String apiUrl() { return base() + "api/v1/"; }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        InstagramServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Instagram replacement listening on " + s.apiUrl());
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        ex = exchange;
        String path = ex.getRequestURI().getPath();
        try {
            if (path.matches("/files/[\\w-]+\\.mp4")) send(200, "video/mp4", MP4);
            else if (path.matches("/files/[\\w-]+\\.jpg")) send(200, "image/png", png(path));
            else if (!path.startsWith("/api/v1/")) throw new Fail(404, "Not found");
            else sendJson(200, with(api(path.substring(8).replaceAll("/+$", "")), "status", "ok"));
        } catch (Fail f) {
            sendJson(f.code, obj("status", "fail", "message", f.getMessage()));
        } catch (RuntimeException e) {
            sendJson(500, obj("status", "fail", "message", e.toString()));
        }
    }

    JsonObject api(String p) throws IOException {
        readParams();
        String id = Arrays.stream(p.split("/")).filter(s -> s.matches("[\\d_]+")).findFirst().orElse("");
        String route = p.startsWith("feed/tag/") ? "feed/tag/#" : p.replaceAll("(^|/)[\\d_]+(?=/|$)", "$1#");
        if (p.equals("accounts/login")) return login();
        v = viewer();
        switch (route) {
            case "feed/timeline": return mediaPage(newest(data.media.stream().filter(m -> follows(v, m.owner))));
            case "feed/liked": return liked();
            case "feed/popular": return popular();
            case "feed/tag/#": return tagFeed(p.substring(9).toLowerCase());
            case "feed/user/#": return mediaPage(posts(visible(user(id))));
            case "feed/user/#/reel_media": return reel(visible(user(id)));
            case "feed/reels_tray": return reelsTray();
            case "users/#/info": return obj("user", fullUser(user(id)));
            case "users/search": return searchUsers(param("q").toLowerCase());
            case "tags/search": return searchTags(param("q").toLowerCase());
            case "friendships/show/#": return friendship(user(id));
            case "friendships/#/followers": return userPage(followers(user(id)));
            case "friendships/#/following": return userPage(following(user(id)));
            case "friendships/create/#": return follow(user(id), true);
            case "friendships/destroy/#": return follow(user(id), false);
            case "media/#/like": return like(id, true);
            case "media/#/unlike": return like(id, false);
            case "direct_v2/inbox": return inbox();
            case "direct_v2/threads/#": return thread(id);
            default: throw new Fail(404, "Not found");
        }
    }

    void readParams() throws IOException {
        params = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String part : (Objects.toString(ex.getRequestURI().getRawQuery(), "") + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) params.put(decode(part.substring(0, eq)), decode(part.substring(eq + 1)));
        }
    }

    static String decode(String s) { return URLDecoder.decode(s, UTF_8); }

    String param(String name) { return params.getOrDefault(name, ""); }

    void sendJson(int code, JsonObject body) throws IOException {
        send(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8));
    }

    void send(int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    byte[] png(String name) throws IOException {
        if (!images.containsKey(name)) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[64 * 64];
            Arrays.fill(pixels, name.hashCode() & 0xffffff);
            img.setRGB(0, 0, 64, 64, pixels, 0, 64);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(name, out.toByteArray());
        }
        return images.get(name);
    }

    JsonObject login() {
        User u = userNamed(param("username").trim().toLowerCase());
        if (u == null) throw new Fail(400, "The username you entered doesn't appear to belong to an account.");
        if (!u.password.equals(param("password"))) {
            throw new Fail(400, "The password you entered is incorrect. Please try again.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.username);
        ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + token + "; Path=/");
        return obj("logged_in_user", fullUser(u));
    }

    User viewer() {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String c = cookie.trim();
                String name = c.startsWith("sessionid=") ? sessions.get(c.substring(10)) : null;
                if (name != null) return userNamed(name);
            }
        }
        throw new Fail(403, "login_required");
    }

    JsonObject liked() {
        JsonObject res = mediaPage(data.likes.getOrDefault(v.username, List.of()).stream().map(this::media).toList());
        res.remove("next_max_id");
        return res;
    }

    JsonObject popular() {
        List<Media> list = data.media.stream().filter(m -> !userNamed(m.owner).isPrivate)
                .sorted(Comparator.comparingInt(this::likeCount).reversed()).toList();
        return obj("items", map(list, this::mediaJson), "more_available", false);
    }

    JsonObject tagFeed(String tag) {
        JsonObject res = mediaPage(newest(data.media.stream().filter(m -> tags(m.caption).contains(tag))));
        if (!res.has("next_max_id")) res.addProperty("next_max_id", "");
        return res;
    }

    JsonObject reel(User u) { return obj("items", map(stories(u), this::mediaJson), "user", userJson(u)); }

    JsonObject reelsTray() {
        List<User> users = following(v).stream().filter(u -> !stories(u).isEmpty()).toList();
        return obj("tray", map(users, u -> with(reel(u), "id", u.pk)));
    }

    JsonObject mediaPage(List<Media> all) {
        Page<Media> p = page(all, m -> m.id + "");
        JsonObject res = obj("items", map(p.items(), this::mediaJson), "more_available", p.more());
        return p.more() ? with(res, "next_max_id", mediaId(p.last())) : res;
    }

    <T> Page<T> page(List<T> all, Function<T, String> key) {
        int from = all.stream().map(key).toList().indexOf(param("max_id").split("_")[0]) + 1;
        int to = Math.min(from + PAGE, all.size());
        return new Page<>(all.subList(from, to), to < all.size());
    }

    JsonObject searchUsers(String s) {
        List<JsonObject> users = data.users.stream()
                .filter(u -> u.username.toLowerCase().contains(s) || u.fullName.toLowerCase().contains(s))
                .map(this::userJson).toList();
        return obj("users", users, "num_results", users.size());
    }

    JsonObject searchTags(String s) {
        Map<String, Integer> counts = new TreeMap<>();
        data.media.forEach(m -> tags(m.caption).forEach(t -> counts.merge(t, 1, Integer::sum)));
        List<JsonObject> results = counts.keySet().stream().filter(t -> t.contains(s))
                .map(t -> obj("id", t.hashCode() & 0x7fffffffL, "name", t, "media_count", counts.get(t))).toList();
        return obj("results", results);
    }

    JsonObject friendship(User u) {
        return obj("following", follows(v, u.username), "followed_by", follows(u, v.username),
                "is_private", u.isPrivate);
    }

    JsonObject userPage(List<User> all) {
        Page<User> p = page(all, x -> x.pk + "");
        JsonObject res = obj("users", map(p.items(), this::userJson));
        return p.more() ? with(res, "next_max_id", p.last().pk + "") : res;
    }

    JsonObject follow(User u, boolean create) {
        if (u == v) throw new Fail(400, "You can't follow yourself");
        List<String> f = data.follows.computeIfAbsent(v.username, k -> new ArrayList<>());
        if (!create) f.remove(u.username);
        else if (!f.contains(u.username)) f.add(u.username);
        return obj("friendship_status", obj("following", create));
    }

    JsonObject like(String id, boolean like) {
        Media m = data.media.stream().filter(x -> id.equals(x.id + "") || id.equals(mediaId(x))).findFirst()
                .orElseThrow(() -> new Fail(404, "Media not found"));
        List<Long> likes = data.likes.computeIfAbsent(v.username, k -> new ArrayList<>());
        if (!like) likes.remove((Long) m.id);
        else if (!likes.contains(m.id)) likes.add(0, m.id);
        return new JsonObject();
    }

    JsonObject inbox() {
        List<DmThread> mine = sortDesc(data.threads.stream().filter(t -> t.members.contains(v.username)),
                t -> newestItems(t).get(0).at);
        Page<DmThread> p = page(mine, t -> t.threadId);
        JsonObject inbox = obj("threads", map(p.items(), this::threadJson), "more_available", p.more());
        return obj("inbox", p.more() ? with(inbox, "next_max_id", Long.parseLong(p.last().threadId)) : inbox);
    }

    JsonObject thread(String id) {
        DmThread t = data.threads.stream().filter(x -> x.threadId.equals(id) && x.members.contains(v.username))
                .findFirst().orElseThrow(() -> new Fail(404, "Thread not found"));
        Page<Item> p = page(newestItems(t), i -> i.itemId);
        JsonObject res = with(threadJson(t), "items", map(p.items(), this::itemJson), "more_available_max", p.more());
        return obj("thread", p.more() ? with(res, "next_max_id", p.last().itemId) : res);
    }

    JsonObject threadJson(DmThread t) {
        List<JsonObject> others = t.members.stream().filter(n -> !n.equals(v.username))
                .map(n -> userJson(userNamed(n))).toList();
        List<JsonObject> cover = newestItems(t).stream().filter(i -> i.text == null).limit(1)
                .map(i -> image(code(shown(i)), 1080)).toList();
        return obj("thread_id", t.threadId, "thread_title", t.title, "users", others,
                "image_versions2", obj("candidates", cover));
    }

    JsonObject itemJson(Item i) {
        JsonObject o = obj("item_id", i.itemId, "item_type", i.text == null ? "media" : "text",
                "user_id", userNamed(i.user).pk, "timestamp", i.at * 1_000_000L);
        return i.text != null ? with(o, "text", i.text) : with(o, "media", visuals(new JsonObject(), shown(i)));
    }

    Media shown(Item i) {
        if (i.media != null) return media(i.media);
        Media m = new Media();
        m.code = i.image;
        m.type = i.type;
        return m;
    }

    User userNamed(String name) {
        return data.users.stream().filter(u -> u.username.equals(name)).findFirst().orElse(null);
    }

    User user(String pk) {
        return data.users.stream().filter(u -> pk.equals(u.pk + "")).findFirst()
                .orElseThrow(() -> new Fail(404, "User not found"));
    }

    Media media(long id) { return data.media.stream().filter(m -> m.id == id).findFirst().orElseThrow(); }

    boolean follows(User u, String name) { return data.follows.getOrDefault(u.username, List.of()).contains(name); }

    List<User> following(User u) {
        return data.follows.getOrDefault(u.username, List.of()).stream().map(this::userNamed).toList();
    }

    List<User> followers(User u) { return data.users.stream().filter(x -> follows(x, u.username)).toList(); }

    User visible(User u) {
        if (u.isPrivate && u != v && !follows(v, u.username)) throw new Fail(400, "Not authorized to view user");
        return u;
    }

    List<Media> posts(User u) { return newest(data.media.stream().filter(m -> m.owner.equals(u.username))); }

    List<Media> stories(User u) { return newest(data.stories.stream().filter(m -> m.owner.equals(u.username))); }

    static List<Media> newest(Stream<Media> media) { return sortDesc(media, m -> m.takenAt); }

    static List<Item> newestItems(DmThread t) { return sortDesc(t.items.stream(), i -> i.at); }

    static <T> List<T> sortDesc(Stream<T> s, ToLongFunction<T> key) {
        return s.sorted(Comparator.comparingLong(key).reversed()).toList();
    }

    static Set<String> tags(String caption) {
        return TAG.matcher(caption == null ? "" : caption).results()
                .map(r -> r.group(1).toLowerCase()).collect(Collectors.toSet());
    }

    int likeCount(Media m) {
        return m.baseLikes + (int) data.likes.values().stream().filter(l -> l.contains(m.id)).count();
    }

    String mediaId(Media m) { return m.id + "_" + userNamed(m.owner).pk; }

    static String code(Media m) { return m.code != null ? m.code : "story" + m.id; }

    JsonObject userJson(User u) {
        return obj("pk", u.pk, "username", u.username, "full_name", u.fullName,
                "profile_pic_url", file("avatar_" + u.username + ".jpg"), "is_private", u.isPrivate);
    }

    JsonObject fullUser(User u) {
        return with(userJson(u), "biography", u.biography, "external_url", u.externalUrl,
                "follower_count", followers(u).size(), "following_count", following(u).size(),
                "media_count", posts(u).size());
    }

    JsonObject mediaJson(Media m) {
        boolean empty = m.caption == null || m.caption.isEmpty();
        return visuals(obj("id", mediaId(m), "pk", m.id, "code", code(m), "taken_at", m.takenAt,
                "like_count", likeCount(m), "comment_count", m.comments,
                "has_liked", data.likes.getOrDefault(v.username, List.of()).contains(m.id),
                "user", userJson(userNamed(m.owner)), "caption", empty ? null : obj("text", m.caption)), m);
    }

    JsonObject visuals(JsonObject o, Media m) {
        String name = code(m);
        boolean video = "video".equals(m.type);
        with(o, "media_type", video ? 2 : 1,
                "image_versions2", obj("candidates", List.of(image(name, 1080), image(name + "_s", 150))));
        return !video ? o : with(o, "video_versions", List.of(
                obj("url", file(name + ".mp4"), "width", 720, "height", 720),
                obj("url", file(name + "_low.mp4"), "width", 480, "height", 480)));
    }

    JsonObject image(String name, int size) { return obj("url", file(name + ".jpg"), "width", size, "height", size); }

    String base() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    String file(String name) { return base() + "files/" + name; }

    static <T> List<JsonObject> map(List<T> items, Function<T, JsonObject> f) { return items.stream().map(f).toList(); }

    static JsonObject obj(Object... kv) { return with(new JsonObject(), kv); }

    static JsonObject with(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }
}
