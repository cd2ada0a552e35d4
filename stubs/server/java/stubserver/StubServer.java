/*
 * Stand-in for the app's content API server, its host-list file, the liveness host and the image
 * hosts (none can be had here). It serves, on one loopback port:
 *   GET /hosts.txt, /hosts2.txt   host list {"url":[...]} (plain; settable for tests)
 *   GET /ping                     "pong" (503 while setDown(true))
 *   GET /icon/betatest.png, /img/<name>.png   small generated PNG placeholders
 *   GET /hls/<ep_id>/<resolution>.m3u8        media playlist, #EXTINF lines from the episode length
 *   GET /apk/<name>, /page/<name>             a small download and a small HTML page
 *   POST /push {"code","video_id","episode_id","play_progress"}  a phone app's push for a TV code
 *   POST /<method> (JSON body of parameters)  the API the app calls (api.HomePageService); the answer is
 *        Base64(AES/CBC/PKCS5Padding(json of {"code","msg","data"})), key aes.key, IV = its first 16 bytes.
 * All answers are computed from catalogue.json; `sign` is not checked. Sign-in is a plain stand-in:
 * getCaptcha draws its 4-digit code into img/captcha_<id>.png and writes it to stderr; getSms checks it, makes
 * a code per phone and writes it to stderr; phoneRegisterLogin accepts that code once.
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;

/**
 * HttpServer runs each exchange on the cached pool, so every piece of state shared between
 * requests sits in a concurrent map, a synchronized list or a volatile field.
 */
public final class StubServer {
    /** An API answer with a code other than 200. */
    static final class ApiError extends RuntimeException {
        /**
         * This value is written to the answer's "code" field in place of 200; any other
         * RuntimeException raised by call becomes code 400 in api.
         */
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    /** One episode of the catalogue: its video, its play line and its number (1-based). */
    record Ep(JsonObject video, JsonObject line, int n) {
        /**
         * The id packs three numbers into decimal digits: video 7, play_line_id 2 and episode 3
         * give 7*100 + 2*10 + 3 = 723, and episode() searches for ids built the same way.
         */
        int id() { return epId(video, line, n); }
    }

    /**
     * serializeNulls keeps "data": null in error answers, and disableHtmlEscaping leaves
     * characters such as < and = unescaped in the JSON.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject cat;
    /**
     * The key is the raw UTF-8 bytes of aes.key, so Cipher.init in encrypt accepts it only when it
     * is 16, 24 or 32 bytes long.
     */
    private final SecretKeySpec key;
    /**
     * Arrays.copyOf pads with zero bytes when the key is shorter than 16 bytes.
     */
    private final IvParameterSpec iv;
    /**
     * These fields are volatile because the test hooks write them from the caller's thread while
     * pool threads read them.
     */
    private volatile String hostList, hostListBackup;
    private volatile boolean down, imagesDown, verbose;
    /**
     * Generated images are cached by request path; getCaptcha puts its image in this map ahead of
     * time, so the request is served the image with the code drawn on it.
     */
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();
    /**
     * This map holds the last code sent to each phone; a new getSms replaces it and a successful
     * phoneRegisterLogin removes it.
     */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();   // captcha id -> code
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();   // phone -> user
    private final Map<String, String> tokens = new ConcurrentHashMap<>();      // token -> phone
    private final Map<String, String> histories = new ConcurrentHashMap<>();   // owner -> history JSON
    /**
     * Each owner maps to video ids kept in insertion order; getCollectList reverses that order to
     * list the newest first.
     */
    private final Map<String, Set<Integer>> collects = new ConcurrentHashMap<>();
    /**
     * Each state holds device_name, expires_at and, until it is read, a "pending" push; push and
     * getPushVideo lock the state object itself.
     */
    private final Map<String, JsonObject> lianbo = new ConcurrentHashMap<>();  // code -> state
    /**
     * Every API call is logged here, failed ones too, because api adds the entry before it
     * dispatches the call.
     */
    private final List<JsonObject> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile String lastLianboCode;

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        // The catalogue is parsed once and then read live by every view, which is why changes made
        // through catalogue() show up in later answers.
        cat = JsonParser.parseString(readCatalogue()).getAsJsonObject();
        byte[] k = setting("aes.key").getBytes(StandardCharsets.UTF_8);
        key = new SecretKeySpec(k, "AES");
        iv = new IvParameterSpec(Arrays.copyOf(k, 16));
        // The server binds to the loopback address only; a backlog of 0 makes HttpServer use the
        // system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Daemon threads do not keep the JVM alive, which is why main has to block itself.
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        // The context is created before start, and host() is only called once the server has
        // started, so with port 0 it holds the port the system actually assigned.
        http.start();
        // without a trailing "/": HttpServer finds no context for "<host>//ping"
        hostList = hostListBackup = "{\"url\":[\"" + host() + "\"]}";
    }

    /** Starts a server on the loopback port (0 = a free port). */
    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static void main(String[] args) throws InterruptedException {
        // Without an argument the server uses port 18080.
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        s.verbose = true;
        System.out.println("StubServer running at " + s.baseUrl());
        // A thread joining itself never returns, so the process runs until it is killed.
        Thread.currentThread().join();
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    /**
     * stop(0) does not wait for running exchanges, and shutdownNow interrupts the pool threads.
     */
    public void stop() { http.stop(0); pool.shutdownNow(); }

    // ---- test hooks ----
    /** Body of /hosts.txt (null: HTTP 404). */
    public void setHostList(String body) { hostList = body; }
    /** Body of /hosts2.txt (null: HTTP 404). */
    public void setHostListBackup(String body) { hostListBackup = body; }
    /** While down, /ping answers HTTP 503. */
    public void setDown(boolean down) { this.down = down; }
    /** While set, /icon/betatest.png answers HTTP 503. */
    public void setImagesDown(boolean down) { imagesDown = down; }
    /** The live catalogue; changes apply to later answers. */
    public JsonObject catalogue() { return cat; }
    /** The last SMS code made for phone (also written to stderr). */
    public String smsCode(String phone) { return smsCodes.get(phone); }
    /** The code drawn in captcha id's image. */
    public String captchaCode(String id) { return captchas.get(id); }
    /** The last TV pairing code made by createLianboCode. */
    public String lastLianboCode() { return lastLianboCode; }
    /** Parameters of each call of an API method received so far, oldest first. */
    public List<JsonObject> requests(String method) {
        // The stream iterates outside the list's own lock, so it needs this explicit lock to keep
        // concurrent adds from a request out of the iteration.
        synchronized (requests) {
            return requests.stream().filter(r -> r.get("method").getAsString().equals(method))
                    .map(r -> r.getAsJsonObject("params")).collect(Collectors.toList());
        }
    }

    /** Records a phone's push for a pairing code; getPushVideo returns it once. */
    public boolean push(String code, int videoId, int episodeId, long progress) {
        // An episodeId of 0 means episode 1 of the first line; the push is refused when the code,
        // the video or the episode is unknown, or when the episode belongs to another video.
        JsonObject state = lianbo.get(code), v;
        Ep ep;
        try {
            v = video(videoId);
            ep = episodeId == 0 ? new Ep(v, lines().get(0).getAsJsonObject(), 1) : episode(episodeId);
        } catch (ApiError e) {
            return false;
        }
        // This identity comparison works because video() and episode() both return the very
        // JsonObject held in the catalogue array; expiry is not checked here but in getPushVideo.
        if (state == null || ep.video() != v) return false;
        JsonObject info = obj("video_id", videoId, "video_name", str(v, "title"), "introduction", str(v, "introduction"),
                "episode_id", ep.id(), "episode_name", epName(ep), "vertical_url", str(v, "verticalurl"),
                "horizontal_url", str(v, "horizontalurl"), "play_progress", progress,
                "play_url", playUrl(ep.id(), defaultResolution()), "updated_at", System.currentTimeMillis() / 1000);
        // A newer push replaces an unread one, and the lock pairs with the remove in getPushVideo
        // so each push is read exactly once.
        synchronized (state) { state.add("pending", info); }
        return true;
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            // The body is read on every path before any reply goes out.
            byte[] body = ex.getRequestBody().readAllBytes();
            // The fixed paths are tested before the one-segment API branch; otherwise a path such
            // as /ping would be taken for an API method.
            if (path.equals("/hosts.txt") || path.equals("/hosts2.txt")) {
                String list = path.equals("/hosts.txt") ? hostList : hostListBackup;
                reply(ex, list == null ? 404 : 200, "text/plain", list == null ? "not found" : list);
            } else if (path.equals("/ping")) {
                reply(ex, down ? 503 : 200, "text/plain", down ? "down" : "pong");
            } else if (path.equals("/icon/betatest.png") || path.startsWith("/img/") && path.endsWith(".png")) {
                if (imagesDown && path.startsWith("/icon/")) reply(ex, 503, "text/plain", "down");
                else reply(ex, 200, "image/png", pngs.computeIfAbsent(path, k -> png(k, null)));
            } else if (path.startsWith("/hls/") && path.endsWith(".m3u8")) {
                // "/hls/723/720p.m3u8" splits into ["", "hls", "723", "720p.m3u8"]; a non-numeric
                // id, a missing part, an unknown episode or an unknown resolution all throw and
                // end up as a 404.
                String[] p = path.split("/");
                try {
                    reply(ex, 200, "application/vnd.apple.mpegurl", playlist(Integer.parseInt(p[2]), p[3].replace(".m3u8", "")));
                } catch (RuntimeException e) {
                    reply(ex, 404, "text/plain", "no such playlist");
                }
            } else if (path.startsWith("/apk/")) {
                // The download is 64 KiB of zero bytes.
                reply(ex, 200, "application/vnd.android.package-archive", new byte[64 * 1024]);
            } else if (path.startsWith("/page/")) {
                reply(ex, 200, "text/html; charset=utf-8", "<html><body><h1>movietv</h1><p>" + path + "</p></body></html>");
            } else if (path.equals("/push")) {
                JsonObject p = parse(body);
                // A field that is missing counts as 0; a missing code becomes "", which matches no
                // state, so push returns false.
                boolean ok = push(str(p, "code"), num(p, "video_id", 0), num(p, "episode_id", 0), num(p, "play_progress", 0));
                reply(ex, 200, "application/json", ok ? "{\"code\":200,\"msg\":\"ok\"}" : "{\"code\":404,\"msg\":\"no such code, video or episode\"}");
            } else if (path.lastIndexOf('/') == 0 && path.length() > 1) {
                reply(ex, 200, "text/plain", encrypt(api(path.substring(1), parse(body))));
            } else {
                reply(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            // A failure such as an encryption error is only printed; the finally block still
            // closes the exchange.
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, String type, Object body) throws IOException {
        // A byte[] is sent as it is; any other body is sent as its toString() in UTF-8.
        byte[] b = body instanceof byte[] bytes ? bytes : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        // For HttpServer a length of -1 means no body, while 0 would mean a chunked body, so an
        // empty array is announced as -1.
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
    }

    /**
     * An empty body, invalid JSON or JSON that is not an object all give an empty object, so every
     * parameter lookup then falls back to its default.
     */
    private static JsonObject parse(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    private String encrypt(String json) throws Exception {
        // A new Cipher is made for every call because Cipher instances are not thread-safe and
        // requests run concurrently.
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, key, iv);
        return Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- API ----
    /** The plain JSON answer of one API call, with {host} replaced by this server's address. */
    String api(String method, JsonObject p) {
        // The call is logged before it is dispatched, so requests(method) also shows calls that
        // failed.
        requests.add(obj("method", method, "params", p));
        if (verbose) System.err.println("[stub] " + method + " " + p);
        JsonObject answer;
        try {
            answer = obj("code", 200, "msg", "ok", "data", call(method, p));
        } catch (RuntimeException e) {
            // An ApiError keeps its own code and message; any other RuntimeException, such as a
            // NumberFormatException from bad catalogue data, becomes 400 with the exception's
            // text.
            answer = obj("code", e instanceof ApiError a ? a.code : 400,
                    "msg", e instanceof ApiError ? e.getMessage() : "bad request: " + e, "data", null);
        }
        // {host} is replaced in the whole serialized text, so a catalogue value such as
        // "{host}/img/a_h.png" becomes an absolute URL; host() has no trailing slash.
        return GSON.toJson(answer).replace("{host}", host());
    }

    private JsonElement call(String method, JsonObject p) {
        switch (method) {
            // The catalogue element is returned as it stands, and data is null when the key is
            // missing.
            case "getAppConfig": return cat.get("config");
            case "getHeaderInfo": return obj("classifylist", cat.get("classifylist"), "hotkeywordlist", cat.get("hotkeywordlist"));
            // There is one subject per category, holding that category's videos; "popularity" is
            // no case of sorted, so it falls to the default order, views descending.
            case "fetchHomePage": {
                JsonArray subjects = new JsonArray();
                for (JsonElement c : cat.getAsJsonArray("classifylist")) {
                    JsonObject cl = c.getAsJsonObject();
                    int id = num(cl, "classifyid", 0);
                    subjects.add(subject(id, str(cl, "classifyname"), str(cl, "classifydesc"),
                            sorted(videos(v -> num(v, "classify_id", 0) == id), "popularity")));
                }
                return obj("subjectlist", subjects, "hotvodlist", beans(rank(0)));
            }
            case "getClassifyList": {
                int id = num(p, "classify_id", 0);
                String name = classifyName(id);
                List<JsonObject> vs = videos(v -> num(v, "classify_id", 0) == id);
                JsonArray subjects = new JsonArray();
                if (!vs.isEmpty()) {
                    // Category 3 gives subjects 301 (newest first) and 302 (highest score first);
                    // an unknown id has already thrown 404 in classifyName, and an empty category
                    // gives no subjects.
                    subjects.add(subject(id * 100 + 1, "最新" + name, "", sorted(vs, "newest")));
                    subjects.add(subject(id * 100 + 2, "高分" + name, "", sorted(vs, "score")));
                }
                return obj("subjectlist", subjects, "focusadlist", List.of(obj("file", "img/focus_" + id + ".png")));
            }
            case "getFilterTags": return obj("filters", cat.get("filters"));
            case "getPageData": {
                // page_num below 1 counts as 1, and filter_type chooses the sort. With 23 matches
                // and a page size of 10 there are 3 pages, and page 3 holds items 20 to 22.
                List<JsonObject> vs = videos(v -> matches(v, p));
                int size = pageSize("filter"), page = Math.max(1, num(p, "page_num", 1));
                return obj("video_list", beans(slice(sorted(vs, str(p, "filter_type")), (page - 1) * size, size)),
                        "total", vs.size(), "total_pages", (vs.size() + size - 1) / size);
            }
            case "getRankList": return obj("list", beans(rank(num(p, "classify_id", 0))));
            case "searchVideo": {
                // next_value is a decimal offset into the results; an empty keyword returns
                // nothing, and the actor test needs the whole name, as an exact match.
                String kw = str(p, "keyword").trim().toLowerCase(Locale.ROOT);
                // the title, its initials (what the TV's A-Z keyboard types) or an actor's full name
                List<JsonObject> vs = kw.isEmpty() ? List.of() : videos(v -> str(v, "title").toLowerCase(Locale.ROOT).contains(kw)
                        || str(v, "initials").toLowerCase(Locale.ROOT).contains(kw) || arr(v, "actors").contains(new JsonPrimitive(kw)));
                int from = str(p, "next_value").isEmpty() ? 0 : num(p, "next_value", 0), size = pageSize("search");
                // With 25 results and a page size of 10: from 10 has more and returns next_value
                // "20"; from 20 has no more and returns "".
                boolean more = from + size < vs.size();
                return obj("next_value", more ? String.valueOf(from + size) : "", "has_next", more, "video_list", beans(slice(vs, from, size)));
            }
            case "checkUpdate": return cat.get("update");
            // All three methods answer with empty data; only uploadPlayHistory keeps anything,
            // storing its info string per owner and replacing the earlier one.
            case "reportStayTime": case "getChannelStream": case "uploadPlayHistory":
                if (method.equals("uploadPlayHistory")) histories.put(owner(p), str(p, "info"));
                return new JsonObject();
            case "createLianboCode": {
                String code;
                // The code is six digits, zero-padded, and is drawn again while it is still in the
                // map; expired codes are never removed, so they are never handed out again.
                do code = String.format("%06d", random.nextInt(1_000_000)); while (lianbo.containsKey(code));
                // The lifetime comes from the catalogue's lianbo_ttl_seconds, 3600 seconds when
                // that is missing.
                long expires = System.currentTimeMillis() / 1000 + num(cat, "lianbo_ttl_seconds", 3600);
                lianbo.put(code, obj("device_name", str(p, "device_name"), "expires_at", expires));
                lastLianboCode = code;
                return obj("broadcast_code", code, "expires_at", expires);
            }
            case "getPushVideo": {
                JsonObject state = lianbo.get(str(p, "broadcast_code"));
                if (state == null) throw new ApiError(404, "连播码无效");
                boolean expired = System.currentTimeMillis() / 1000 > state.get("expires_at").getAsLong();
                JsonElement info;
                // remove makes each push one-shot, so the next poll answers "waiting"; once the
                // code has expired, any pending push is left unread.
                synchronized (state) { info = expired ? null : state.remove("pending"); }
                return obj("connection_status", expired ? "expired" : info != null ? "connected" : "waiting", "has_new_content", info != null,
                        "message", expired ? "连播码已过期" : info != null ? "收到新的推送" : "等待手机推送", "video_info", info);
            }
            case "getCaptcha": {
                // The id is the first 12 hex characters of a random UUID, and the code is four
                // digits, zero-padded (for example 0042).
                String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12), code = String.format("%04d", random.nextInt(10_000));
                String image = "img/captcha_" + id + ".png";
                captchas.put(id, code);
                System.err.println("[stub-captcha] " + code);
                // The image is stored under its request path with a leading slash, so handle
                // serves this image from the cache and never generates a plain one for it.
                pngs.put("/" + image, png("/" + image, code));
                return obj("captchaId", id, "captcha", image);
            }
            case "getSms": {
                String phone = str(p, "phone").trim();
                // After trimming, the phone must be at least five digits; the captcha is checked
                // against the code stored for captcha_id.
                if (!phone.matches("\\d{5,}")) throw new ApiError(400, "请输入正确的手机号");
                if (str(p, "captcha").isEmpty()) throw new ApiError(400, "请输入图形验证码");
                if (!str(p, "captcha").trim().equals(captchas.get(str(p, "captcha_id")))) throw new ApiError(400, "图形验证码错误");
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(phone, code);
                System.err.println("[stub-sms] +" + str(p, "area_code") + " " + phone + " code " + code);
                return new JsonObject();
            }
            case "phoneRegisterLogin": {
                String phone = str(p, "phone").trim(), code = smsCodes.get(phone);
                // A wrong code leaves the stored code in place; only a correct one is removed,
                // which makes it single-use.
                if (code == null || !code.equals(str(p, "sms_code").trim())) throw new ApiError(400, "验证码错误");
                smsCodes.remove(phone);
                // The token is "tk" followed by 32 hex characters and stays valid for as long as
                // the server runs.
                String token = "tk" + UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, phone);
                // The cached user is copied so that adding the token does not change the entry in
                // users.
                JsonObject u = user(phone).deepCopy();
                u.addProperty("token", token);
                return u;
            }
            case "getUserInfo": {
                String phone = tokens.get(str(p, "token"));
                if (phone == null) throw new ApiError(401, "请先登录");
                JsonObject u = user(phone).deepCopy();
                u.addProperty("token", str(p, "token"));
                return u;
            }
            case "getVideoHistory": return obj("history", histories.getOrDefault(owner(p), ""));
            case "collectVideo": case "collectVipVideo": {
                Set<Integer> set = collects.computeIfAbsent(owner(p), k -> Collections.synchronizedSet(new LinkedHashSet<>()));
                // collectVideo adds to the user's favourites, collectVipVideo (the app's un-collect) removes
                boolean added = method.equals("collectVideo");
                // video_ids is a JSON array sent as a string, such as "[3,5]"; an unknown id
                // throws 404 part-way through, after the ids before it have already been applied.
                for (JsonElement e : JsonParser.parseString(str(p, "video_ids")).getAsJsonArray()) {
                    int id = num(video(e.getAsInt()), "id", 0);
                    // Removing before adding moves an id that is collected again to the end, so it
                    // counts as the newest.
                    if (added) { set.remove(id); set.add(id); } else set.remove(id);
                }
                return obj("collected", added);
            }
            case "getCollectList": {
                List<JsonObject> vs = new ArrayList<>();
                // The set is copied before iteration; collecting 3, then 5, then 3 again leaves
                // the set as [5, 3], which is listed as 3, 5.
                for (int id : new ArrayList<>(collects.getOrDefault(owner(p), Set.of()))) vs.add(video(id));
                Collections.reverse(vs); // newest first
                int size = pageSize("collect"), page = Math.max(1, num(p, "page", 1));
                // An empty list gives total_page 0 and an empty page.
                return obj("total_page", (vs.size() + size - 1) / size, "list", beans(slice(vs, (page - 1) * size, size)));
            }
            case "fetchVideoInfo": return videoInfo(video(num(p, "video_id", 0)));
            case "fetchBarrageList": {
                Ep ep = episode(num(p, "episode_id", 0));
                // The video's own barrage list is used if it has one, otherwise the catalogue-wide
                // list; only entries whose time is at most ep_length are kept.
                JsonObject src = ep.video().has("barrage") ? ep.video() : cat;
                JsonArray list = new JsonArray();
                for (JsonElement b : src.getAsJsonArray("barrage"))
                    if (b.getAsJsonObject().get("time").getAsDouble() <= num(ep.video(), "ep_length", 0)) list.add(b);
                return obj("list", list);
            }
            // The call only checks that the episode exists; every episode answers with the same
            // resolution list.
            case "fetchEpList": episode(num(p, "ep_id", 0)); return obj("ep_detail_list", cat.get("resolutions"));
            case "getPlayUrl": {
                Ep ep = episode(num(p, "ep_id", 0));
                String res = str(p, "resolution");
                if (resolution(res) == null) throw new ApiError(404, "没有该清晰度");
                return obj("play_url", playUrl(ep.id(), res));
            }
            case "fetchWatermarks": {
                video(num(p, "video_id", 0));
                JsonArray list = new JsonArray();
                for (JsonElement w : cat.getAsJsonArray("watermarks")) {
                    JsonObject o = w.getAsJsonObject().deepCopy();
                    // A text that is an object or an array is replaced by its JSON text, so "text"
                    // is always a string.
                    if (!o.get("text").isJsonPrimitive()) o.addProperty("text", GSON.toJson(o.get("text")));
                    list.add(o);
                }
                return obj("list", list);
            }
            default: throw new ApiError(404, "unknown method: " + method);
        }
    }

    // ---- catalogue views ----
    private String host() { return "http://127.0.0.1:" + port(); }
    /**
     * For example, episode 723 at resolution 720p gives baseUrl + "hls/723/720p.m3u8", which
     * handle answers through playlist.
     */
    private String playUrl(int epId, String res) { return baseUrl() + "hls/" + epId + "/" + res + ".m3u8"; }
    private JsonArray lines() { return cat.getAsJsonArray("lines"); }
    /**
     * The page size is kept at 1 or more, so the page counts never divide by zero; when page_size
     * is missing, num catches the failure and returns 10.
     */
    private int pageSize(String kind) { return Math.max(1, num(cat.getAsJsonObject("page_size"), kind, 10)); }
    private static int epId(JsonObject v, JsonObject line, int n) { return num(v, "id", 0) * 100 + num(line, "play_line_id", 0) * 10 + n; }
    /**
     * A single-episode video is named 正片, and the others 第n集.
     */
    private static String epName(Ep ep) { return num(ep.video(), "episodes", 1) == 1 ? "正片" : "第" + ep.n() + "集"; }

    private List<JsonObject> videos(java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("videos")) if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject video(int id) {
        // Videos are matched by their numeric id, and the first match wins.
        List<JsonObject> vs = videos(v -> num(v, "id", 0) == id);
        if (vs.isEmpty()) throw new ApiError(404, "视频不存在");
        return vs.get(0);
    }

    private Ep episode(int epId) {
        // This is a linear search over every video, line and episode number, using the same
        // packing as Ep.id().
        for (JsonObject v : videos(v -> true))
            for (JsonElement l : lines())
                for (int n = 1; n <= num(v, "episodes", 1); n++)
                    if (epId(v, l.getAsJsonObject(), n) == epId) return new Ep(v, l.getAsJsonObject(), n);
        throw new ApiError(404, "剧集不存在");
    }

    private JsonObject resolution(String res) {
        for (JsonElement r : cat.getAsJsonArray("resolutions")) if (str(r.getAsJsonObject(), "resolution").equals(res)) return r.getAsJsonObject();
        return null;
    }

    private String defaultResolution() {
        JsonArray rs = cat.getAsJsonArray("resolutions");
        // The first resolution marked default_select wins; when none is marked, the first
        // resolution is used.
        for (JsonElement r : rs) if (r.getAsJsonObject().get("default_select").getAsBoolean()) return str(r.getAsJsonObject(), "resolution");
        return str(rs.get(0).getAsJsonObject(), "resolution");
    }

    private String classifyName(int id) {
        for (JsonElement c : cat.getAsJsonArray("classifylist"))
            if (num(c.getAsJsonObject(), "classifyid", 0) == id) return str(c.getAsJsonObject(), "classifyname");
        throw new ApiError(404, "分类不存在");
    }

    /** Name of a filter tag (area, tag_id ...) by its id. */
    private String tagName(String param, String id) {
        for (JsonElement f : cat.getAsJsonArray("filters"))
            if (str(f.getAsJsonObject(), "filter_param").equals(param))
                for (JsonElement t : f.getAsJsonObject().getAsJsonArray("filter_tag"))
                    if (str(t.getAsJsonObject(), "id").equals(id)) return str(t.getAsJsonObject(), "name");
        // An id with no matching tag is returned as it is, as the name.
        return id;
    }

    /** A video passes when, for every filter of the catalogue sent with a non-empty tag id, its field holds that id. */
    private boolean matches(JsonObject v, JsonObject p) {
        for (JsonElement f : cat.getAsJsonArray("filters")) {
            String param = str(f.getAsJsonObject(), "filter_param"), want = str(p, param);
            // A filter that was not sent, or that the video has no field for, does not exclude the
            // video.
            if (want.isEmpty() || !v.has(param)) continue;
            JsonElement have = v.get(param);
            // An array field passes when it contains the id as a string, so tag_id ["2","5"]
            // passes for "5"; any other field must equal the id as text.
            if (have.isJsonArray() ? !have.getAsJsonArray().contains(new JsonPrimitive(want)) : !have.getAsString().equals(want)) return false;
        }
        return true;
    }

    private static List<JsonObject> sorted(List<JsonObject> vs, String type) {
        Comparator<JsonObject> by = switch (type) {
            // Scores are parsed as doubles and negated to sort highest first; a score that is not
            // a number throws, and api turns that into a 400 answer.
            case "score" -> Comparator.comparingDouble(v -> -Double.parseDouble(str(v, "score")));
            // Years are compared as strings in reverse, so "2023" comes before "2019".
            case "newest" -> Comparator.comparing((JsonObject v) -> str(v, "year")).reversed();
            default -> Comparator.comparingLong(v -> -Long.parseLong(str(v, "views")));
        };
        List<JsonObject> out = new ArrayList<>(vs);
        // List.sort is stable, so ties keep their catalogue order.
        out.sort(by);
        return out;
    }

    private List<JsonObject> rank(int classifyId) {
        // A classifyId of 0 ranks every video; the ranking is cut to page_size.rank entries.
        return slice(sorted(videos(v -> classifyId == 0 || num(v, "classify_id", 0) == classifyId), "popularity"), 0, pageSize("rank"));
    }

    private static <T> List<T> slice(List<T> l, int from, int size) {
        // This returns a subList view; a negative start or one past the end gives an empty list,
        // and size 23, from 20, size 10 gives items 20 to 22.
        return from >= l.size() || from < 0 ? List.of() : l.subList(from, Math.min(l.size(), from + size));
    }

    /** VideoBean of the app's entities. */
    private JsonArray beans(List<JsonObject> vs) {
        JsonArray out = new JsonArray();
        for (JsonObject v : vs) {
            // sort is the 1-based position within this array; tag joins the tag names with "/",
            // and both id and videoid carry the video id.
            JsonObject b = obj("id", num(v, "id", 0), "videoid", num(v, "id", 0), "sort", out.size() + 1,
                    "tag", arr(v, "tag_id").asList().stream().map(t -> tagName("tag_id", t.getAsString())).collect(Collectors.joining("/")));
            for (String k : List.of("title", "horizontalurl", "verticalurl", "score", "remark", "hdvideomark", "flags", "introduction", "views", "description"))
                b.addProperty(k, str(v, k));
            out.add(b);
        }
        return out;
    }

    private JsonObject subject(int id, String name, String desc, List<JsonObject> vs) {
        return obj("background", "", "name", name, "style", 1, "subjectid", id, "description", desc, "video_list", beans(vs));
    }

    /** VideoInfoBean of the app's entities. */
    private JsonObject videoInfo(JsonObject v) {
        JsonObject d = obj("video_id", num(v, "id", 0), "video_name", str(v, "title"), "area_name", tagName("area", str(v, "area")),
                "comment_count", num(v, "comment_count", 0), "introduction", str(v, "introduction"), "score", str(v, "score"),
                "year", str(v, "year"), "horizontal_url", str(v, "horizontalurl"), "vertical_url", str(v, "verticalurl"),
                "update_remark", str(v, "remark"), "is_finished", num(v, "is_finished", 1));
        for (String role : List.of("actor", "director")) {
            JsonArray people = new JsonArray();
            for (JsonElement n : arr(v, role + "s"))
                people.add(obj("person_id", role.charAt(0) + Integer.toHexString(n.getAsString().hashCode()), "name", n));
            d.add(role + "_list", people);
        }
        JsonArray tags = new JsonArray();
        for (JsonElement t : arr(v, "tag_id")) tags.add(obj("tag_id", t, "tag_name", tagName("tag_id", t.getAsString())));
        d.add("tag_list", tags);
        JsonArray players = new JsonArray();
        for (JsonElement le : lines()) {
            // Each catalogue line is copied and given the full episode list; the episode numbers
            // repeat on every line, but the ids differ in the line digit.
            JsonObject line = le.getAsJsonObject(), pl = line.deepCopy();
            int count = num(v, "episodes", 1);
            pl.addProperty("total_ep_count", count);
            JsonArray eps = new JsonArray();
            for (int n = 1; n <= count; n++) {
                Ep ep = new Ep(v, line, n);
                eps.add(obj("ep_id", ep.id(), "ep_name", epName(ep)));
            }
            pl.add("ep_list", eps);
            players.add(pl);
        }
        d.add("player_list", players);
        return d;
    }

    private String playlist(int epId, String res) {
        Ep ep = episode(epId);
        if (resolution(res) == null) throw new ApiError(404, "没有该清晰度");
        // A missing ep_length gives 600 seconds here, which makes 60 segments.
        int length = num(ep.video(), "ep_length", 600);
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        // Segments are 10 seconds long and the last one holds the remainder: a length of 25 gives
        // 10.0, 10.0 and 5.0, as seg0.ts to seg2.ts.
        for (int i = 0; i * 10 < length; i++)
            sb.append(String.format(Locale.ROOT, "#EXTINF:%.1f,\nseg%d.ts\n", Math.min(10.0, length - i * 10.0), i));
        return sb.append("#EXT-X-ENDLIST\n").toString();
    }

    /** The signed-in user (token) or else the device (uuid) that owns a history or favourites list. */
    private String owner(JsonObject p) {
        String phone = tokens.get(str(p, "token"));
        // An unknown or missing token falls back to the device's uuid, so signing in switches to a
        // separate history and favourites list.
        return phone != null ? "user:" + phone : "device:" + str(p, "uuid");
    }

    private JsonObject user(String phone) {
        // A user is built once per phone and cached; a catalogue entry with the same phone
        // supplies the details (the last such entry wins), and otherwise the nickname is 用户
        // followed by the last four digits.
        return users.computeIfAbsent(phone, ph -> {
            JsonObject u = null;
            for (JsonElement e : cat.getAsJsonArray("users")) if (str(e.getAsJsonObject(), "phone").equals(ph)) u = e.getAsJsonObject();
            if (u == null) u = obj("nickname", "用户" + ph.substring(Math.max(0, ph.length() - 4)));
            // ids grow with the cache: the first user built gets 10001. inviteCode is the phone's
            // hashCode, made non-negative and taken modulo 1000000, written in base 36 and
            // upper-cased.
            return obj("avatar", "img/avatar.png", "createdAt", "2024-01-01 00:00:00", "id", 10000 + users.size() + 1,
                    "inviteCode", Integer.toString(Math.abs(ph.hashCode()) % 1_000_000, 36).toUpperCase(Locale.ROOT),
                    "nickname", str(u, "nickname"), "phone", ph, "status", 1, "point", num(u, "point", 0),
                    "balance", num(u, "balance", 0), "vip", num(u, "vip", 0), "vip_expire", str(u, "vip_expire"));
        });
    }

    // ---- small helpers ----
    /** A JSON object of key, value pairs (values: JsonElement, or anything Gson writes). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Arguments alternate between String keys and values; a value that is a JsonElement is
        // added as it is, and anything else goes through GSON.toJsonTree, which turns null into
        // JsonNull.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        // A missing or null field gives "", a primitive gives its text (7 gives "7"), and an
        // object or array gives its JSON text.
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String k, int def) {
        // The value is parsed from its text as a double and then truncated, so 7, "7" and "7.9"
        // all give 7; text that is not a number, or an object, gives def.
        try { return o.has(k) && !o.get(k).isJsonNull() ? (int) Double.parseDouble(o.get(k).getAsString()) : def; }
        catch (RuntimeException e) { return def; }
    }

    private static JsonArray arr(JsonObject o, String k) { return o.has(k) ? o.getAsJsonArray(k) : new JsonArray(); }

    /** A small solid-colour PNG; its colour comes from the path, its shape from the name (_h wide, _v tall); text drawn on it. */
    private static byte[] png(String path, String text) {
        // "_h", start_ad and focus give 320x180, "_v" gives 180x240, betatest gives 16x16, and any
        // other name gives 120x67 (120*9/16 truncated).
        int w = path.contains("_h") || path.contains("start_ad") || path.contains("focus") ? 320 : path.contains("_v") ? 180 : 120;
        int h = path.contains("_v") ? 240 : path.contains("betatest") ? 16 : w * 9 / 16;
        if (path.contains("betatest")) w = 16;
        int[] px = new int[w * h];
        // + binds tighter than |, so each channel is the masked hash byte (0 to 0x7f) plus 0x20,
        // with bit 0x40 then forced on: every channel lies between 0x40 and 0xdf, so the image is
        // never black.
        Arrays.fill(px, 0x404040 | (path.hashCode() & 0x7f7f7f) + 0x202020);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, px, 0, w);
        if (text != null) {
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            // The font is half the image's height and the baseline sits two-thirds of the way
            // down; a captcha image of 120x67 gets a 33-point font.
            g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, h / 2));
            g.drawString(text, w / 10, h * 2 / 3);
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    /** A setting of movietv.properties on the class path; a system property of the same name wins. */
    private static String setting(String name) throws IOException {
        // A system property of the same name wins over the file, and a name that is not in the
        // file gives "".
        String v = System.getProperty(name);
        if (v != null) return v;
        Properties props = new Properties();
        try (InputStream in = StubServer.class.getResourceAsStream("/movietv.properties")) {
            // A missing file throws IOException here, which start turns into an
            // UncheckedIOException.
            if (in == null) throw new IOException("movietv.properties is not on the class path");
            props.load(in);
        }
        return props.getProperty(name, "");
    }

    /** catalogue.json: the file named by system property stub.catalogue, else the class path resource, else stubs/server/. */
    private static String readCatalogue() throws IOException {
        String file = System.getProperty("stub.catalogue");
        if (file != null) return Files.readString(Path.of(file));
        try (InputStream in = StubServer.class.getResourceAsStream("/catalogue.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // This relative path is resolved against the working directory, so this last fallback only
        // works when the server runs from the project root.
        return Files.readString(Path.of("stubs/server/catalogue.json"));
    }
}
