/*
 * Stand-in for the app's remote book server: the host behind NetworkManager's base URL that answers
 * every route of ApiService. It runs on this machine (127.0.0.1 only) and computes each answer from
 * its own data file, stubs/bookserver/books.json (the system property bookserver.data gives another
 * path). Covers, banners and icons are solid-colour PNGs it makes itself; it also serves the APK of
 * its release and small HTML pages for links. Nothing it sends carries ETag, Last-Modified or Expires.
 */
package bookserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BookServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int[] PALETTE = {0x3F6FB5, 0xC0504D, 0x4F9A5E, 0x8064A2, 0xE08A2E, 0x2E9AA8,
            0xA0522D, 0x5B7C99, 0xB5477D, 0x6B8E23, 0x7A5C3E, 0x4B5DC8};

    /** One book: its details, the chapters of its default source and the texts of other sources. */
    private static final class Book {
        JsonObject info;
        int no;
        int web;
        final List<String[]> chapters = new ArrayList<>();
        final Map<Integer, List<String>> sources = new LinkedHashMap<>();

        String str(String key) {
            JsonElement e = info.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        int num(String key) {
            JsonElement e = info.get(key);
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        }

        boolean flag(String key) {
            JsonElement e = info.get(key);
            return e != null && !e.isJsonNull() && e.getAsBoolean();
        }
    }

    /** A request as the route handlers see it. */
    private static final class Req {
        String base;
        Matcher path;
        Map<String, String> query;
        String body;

        int num(String key, int def) {
            try {
                return Integer.parseInt(query.getOrDefault(key, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int group(int i) {
            return Integer.parseInt(path.group(i));
        }
    }

    /** Bytes sent as they are, with their content type. */
    private static final class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** Ends a request with an HTTP error status. */
    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private interface Handler {
        Object run(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();

    private final Map<Integer, String> webs = new LinkedHashMap<>();
    private final JsonArray groups;
    private final Map<Integer, String> typeNames = new HashMap<>();
    private final Map<Integer, JsonObject> channels = new LinkedHashMap<>();
    private final JsonArray mall;
    private final TreeMap<Integer, Book> books = new TreeMap<>();
    private final JsonArray outside;
    private final Map<String, Integer> imported = new HashMap<>();
    private final JsonArray banners;
    private final JsonObject articles;
    private final JsonObject promotions;
    private final JsonObject pages;
    private final JsonObject release;
    private final Map<Integer, Integer> rotation = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private BookServer(JsonObject data, int port) throws IOException {
        for (JsonElement e : data.getAsJsonArray("from_webs")) {
            JsonObject w = e.getAsJsonObject();
            webs.put(w.get("from_web_id").getAsInt(), w.get("from_web_name").getAsString());
        }
        groups = data.getAsJsonArray("type_groups");
        for (JsonElement g : groups) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("book_types")) {
                typeNames.put(t.getAsJsonObject().get("type_id").getAsInt(), t.getAsJsonObject().get("type_name").getAsString());
            }
        }
        for (JsonElement e : data.getAsJsonArray("channels")) {
            channels.put(e.getAsJsonObject().get("channel_id").getAsInt(), e.getAsJsonObject());
        }
        mall = data.getAsJsonArray("mall_channels");
        for (JsonElement e : data.getAsJsonArray("books")) {
            Book b = book(e.getAsJsonObject());
            books.put(b.no, b);
        }
        outside = data.getAsJsonArray("outside_books");
        banners = data.getAsJsonArray("banners");
        articles = data.getAsJsonObject("articles");
        promotions = data.getAsJsonObject("promotions");
        pages = data.getAsJsonObject("pages");
        release = data.getAsJsonObject("release");

        routes();
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "bookserver");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0 = any free port) with the data file's books. */
    public static BookServer start(int port) throws IOException {
        String file = System.getProperty("bookserver.data", "stubs/bookserver/books.json");
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        return new BookServer(new JsonParser().parse(text).getAsJsonObject(), port);
    }

    /** "http://127.0.0.1:PORT/", with the trailing slash Retrofit needs. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        BookServer server = start(port);
        System.out.println(server.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- data

    private Book book(JsonObject info) {
        Book b = new Book();
        b.info = info;
        b.no = info.get("book_no").getAsInt();
        b.web = info.has("from_web_id") ? info.get("from_web_id").getAsInt() : 1;
        for (JsonElement c : info.getAsJsonArray("chapters")) {
            JsonArray pair = c.getAsJsonArray();
            b.chapters.add(new String[]{pair.get(0).getAsString(), pair.get(1).getAsString()});
        }
        if (info.has("sources")) {
            for (Map.Entry<String, JsonElement> s : info.getAsJsonObject("sources").entrySet()) {
                List<String> texts = new ArrayList<>();
                for (JsonElement t : s.getValue().getAsJsonArray()) {
                    texts.add(t.getAsString());
                }
                b.sources.put(Integer.parseInt(s.getKey()), texts);
            }
        }
        return b;
    }

    private Book bookOr404(int no) {
        Book b = books.get(no);
        if (b == null) {
            throw new Fail(404, "no book " + no);
        }
        return b;
    }

    private static int words(String text) {
        return text.replaceAll("\\s", "").length();
    }

    private int wordCount(Book b) {
        if (b.info.has("word_count")) {
            return b.num("word_count");
        }
        int n = 0;
        for (String[] c : b.chapters) {
            n += words(c[1]);
        }
        return n;
    }

    private String chapterTime(Book b, int index) {
        try {
            return LocalDateTime.parse(b.str("create_time"), TIME).plusDays(index - 1).format(TIME);
        } catch (RuntimeException e) {
            return b.str("create_time");
        }
    }

    private static String resolve(String base, String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : base + url;
    }

    /** The keys both a summary and details carry. */
    private Map<String, Object> common(Book b, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("book_no", b.no);
        m.put("book_name", b.str("book_name"));
        m.put("author_no", b.num("author_no"));
        m.put("author_name", b.str("author_name"));
        m.put("is_ys_author", b.num("is_ys_author"));
        m.put("type_id", b.num("type_id"));
        m.put("type_name", typeNames.getOrDefault(b.num("type_id"), ""));
        m.put("channel", b.num("channel"));
        m.put("book_intro", b.str("book_intro"));
        m.put("book_cover", base + "img/cover/" + b.no + ".png");
        m.put("is_free", b.flag("is_free"));
        m.put("is_finish", b.flag("is_finish"));
        m.put("word_count", wordCount(b));
        m.put("chapter_count", b.chapters.size());
        m.put("click_count", b.num("click_count"));
        m.put("collection_count", b.num("collection_count"));
        m.put("recommend_count", b.num("recommend_count"));
        m.put("create_time", b.str("create_time"));
        return m;
    }

    private List<String> tagList(Book b) {
        List<String> tags = new ArrayList<>();
        if (b.info.has("tags")) {
            for (JsonElement t : b.info.getAsJsonArray("tags")) {
                tags.add(t.getAsString());
            }
        }
        return tags;
    }

    /** A summary: last_chapters is the newest chapter_index, tags a string. */
    private Map<String, Object> summary(Book b, String base) {
        Map<String, Object> m = common(b, base);
        m.put("last_chapters", b.chapters.size());
        m.put("tags", String.join(",", tagList(b)));
        return m;
    }

    private List<Object> summaries(List<Book> list, String base) {
        List<Object> out = new ArrayList<>();
        for (Book b : list) {
            out.add(summary(b, base));
        }
        return out;
    }

    /** Details: tags an array, last_chapters the newest chapter in an array (empty while it has none). */
    private Map<String, Object> details(Book b, String base) {
        Map<String, Object> m = common(b, base);
        m.put("tags", tagList(b));
        List<Object> last = new ArrayList<>();
        if (!b.chapters.isEmpty()) {
            last.add(chapter(b, b.chapters.size(), base));
        }
        m.put("last_chapters", last);
        return m;
    }

    /** A chapter, as chapter lists carry it: without chapter_content. */
    private Map<String, Object> chapter(Book b, int index, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("chapter_index", index);
        m.put("chapter_name", b.chapters.get(index - 1)[0]);
        m.put("word_count", words(b.chapters.get(index - 1)[1]));
        m.put("create_time", chapterTime(b, index));
        m.put("is_free", b.flag("is_free"));
        m.put("is_book_related_chapter", false);
        m.put("chapter_from_url", base + "web/" + b.web + "/" + b.no + "/" + index + ".html");
        return m;
    }

    /** The text of a chapter from a source (0 = the book's default one), or 503 when it has none. */
    private String text(Book b, int index, int web) {
        if (web == 0 || web == b.web) {
            if (index <= b.chapters.size()) {
                return b.chapters.get(index - 1)[1];
            }
        } else {
            List<String> texts = b.sources.get(web);
            if (texts != null && index <= texts.size() && index <= b.chapters.size()) {
                return texts.get(index - 1);
            }
        }
        throw new Fail(503, "chapter " + index + " of book " + b.no + " not yet at source " + web);
    }

    private static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        if (pageSize <= 0) {
            return all;
        }
        long from = (long) (Math.max(pageIndex, 1) - 1) * pageSize;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + pageSize)));
    }

    private static Map<String, Object> counted(int count, List<Object> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", count);
        m.put("data", data);
        return m;
    }

    private List<Book> channelBooks(int channelId) {
        List<Book> list = new ArrayList<>();
        JsonObject c = channels.get(channelId);
        if (c != null) {
            for (JsonElement e : c.getAsJsonArray("books")) {
                Book b = books.get(e.getAsInt());
                if (b != null) {
                    list.add(b);
                }
            }
        }
        return list;
    }

    private Map<String, Object> channelRow(JsonObject c, int shown, String base) {
        List<Book> list = channelBooks(c.get("channel_id").getAsInt());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("book_count", list.size());
        m.put("channel_id", c.get("channel_id").getAsInt());
        m.put("channel_name", c.get("channel_name").getAsString());
        m.put("books", summaries(list.subList(0, Math.min(shown, list.size())), base));
        return m;
    }

    private List<Book> matching(Predicate<Book> test) {
        List<Book> list = new ArrayList<>();
        for (Book b : books.values()) {
            if (test.test(b)) {
                list.add(b);
            }
        }
        return list;
    }

    private static boolean hit(String keyword, String... fields) {
        String k = keyword.trim().toLowerCase();
        for (String f : fields) {
            if (f.toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** Other-site books whose name or author holds the keyword, paged, grouped by site. */
    private List<Object> outsideHits(String keyword, int pageIndex, int pageSize, String base) {
        List<Integer> hits = new ArrayList<>();
        for (int i = 0; i < outside.size(); i++) {
            JsonObject o = outside.get(i).getAsJsonObject();
            if (hit(keyword, o.get("book_name").getAsString(), o.get("author_name").getAsString())) {
                hits.add(i);
            }
        }
        Map<Integer, List<Object>> bySite = new LinkedHashMap<>();
        for (int i : page(hits, pageIndex, pageSize)) {
            JsonObject o = outside.get(i).getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("book_name", o.get("book_name").getAsString());
            m.put("book_url", o.get("book_url").getAsString());
            m.put("author_name", o.get("author_name").getAsString());
            m.put("type_name", typeNames.getOrDefault(o.get("type_id").getAsInt(), ""));
            m.put("type_id", o.get("type_id").getAsInt());
            m.put("book_intro", o.get("book_intro").getAsString());
            m.put("book_cover", base + "img/outside/" + (i + 1) + ".png");
            bySite.computeIfAbsent(o.get("from_web_id").getAsInt(), k -> new ArrayList<>()).add(m);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : bySite.entrySet()) {
            Map<String, Object> site = new LinkedHashMap<>();
            site.put("from_web_id", e.getKey());
            site.put("from_web_name", webs.getOrDefault(e.getKey(), ""));
            site.put("books", e.getValue());
            out.add(site);
        }
        return out;
    }

    private static Map<String, Object> searchAnswer(int count, List<Object> books, List<Object> fws) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("books", counted(count, books));
        data.put("fws_books", fws);
        return data;
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // Latest release, and its APK
        get("android/releases/latest", r -> {
            int code = Integer.getInteger("bookserver.version_code", 1);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("version_code", code);
            m.put("version_name", versionName(code));
            m.put("release_notes", release.get("release_notes").getAsString());
            m.put("source_file_url", r.base + "android/releases/" + apkName(code));
            return m;
        });
        get("android/releases/([\\w.-]+\\.apk)", r -> {
            if (!r.path.group(1).equals(apkName(Integer.getInteger("bookserver.version_code", 1)))) {
                throw new Fail(404, "no such release");
            }
            return new Raw(apk(), "application/vnd.android.package-archive");
        });
        // Books of a channel: six at a time, the pick moving on with each call
        get("v1/channelbooks/(-?\\d+)", r -> {
            List<Book> list = channelBooks(r.group(1));
            List<Book> pick = new ArrayList<>();
            if (!list.isEmpty()) {
                int start = rotation.getOrDefault(r.group(1), 0) % list.size();
                int n = Math.min(6, list.size());
                for (int i = 0; i < n; i++) {
                    pick.add(list.get((start + i) % list.size()));
                }
                rotation.put(r.group(1), (start + n) % list.size());
            }
            return summaries(pick, r.base);
        });
        // Related books; literal routes come before v1/books/{book_no}
        get("v1/books/recommend", r -> {
            Book self = books.get(r.num("book_no", 0));
            List<Book> related = new ArrayList<>();
            if (self != null) {
                related.addAll(matching(b -> b != self && b.num("type_id") == self.num("type_id")));
                related.addAll(matching(b -> b != self && b.num("type_id") != self.num("type_id")
                        && b.num("channel") == self.num("channel")));
            }
            int size = r.num("page_size", 6);
            if (size <= 0 || related.isEmpty()) {
                return summaries(related, r.base);
            }
            List<Book> pick = new ArrayList<>();
            int start = (int) ((long) (Math.max(r.num("page_index", 1), 1) - 1) * size % related.size());
            for (int i = 0; i < Math.min(size, related.size()); i++) {
                pick.add(related.get((start + i) % related.size()));
            }
            return summaries(pick, r.base);
        });
        // Books that have grown: body [{book_no, chapter_count}]
        post("v1/books/check-update", r -> {
            JsonElement body = parse(r.body);
            if (!body.isJsonArray()) {
                throw new Fail(400, "expected [{book_no, chapter_count}]");
            }
            List<Object> out = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Book b = books.get(o.has("book_no") ? o.get("book_no").getAsInt() : 0);
                if (b != null && b.chapters.size() > (o.has("chapter_count") ? o.get("chapter_count").getAsInt() : 0)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("book_no", b.no);
                    m.put("chapter_count", b.chapters.size());
                    out.add(m);
                }
            }
            return out;
        });
        // Import an other-site book under a new book_no (or return the one imported before)
        post("v1/books/add_book_spider_task", r -> {
            JsonElement body = parse(r.body);
            String url = body.isJsonObject() && body.getAsJsonObject().has("book_url")
                    ? body.getAsJsonObject().get("book_url").getAsString() : "";
            int web = body.isJsonObject() && body.getAsJsonObject().has("from_web_id")
                    ? body.getAsJsonObject().get("from_web_id").getAsInt() : 0;
            Integer no = imported.get(url);
            if (no == null) {
                JsonObject found = null;
                for (JsonElement e : outside) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("book_url").getAsString().equals(url) && (web == 0 || o.get("from_web_id").getAsInt() == web)) {
                        found = o;
                    }
                }
                if (found == null) {
                    throw new Fail(404, "no book at " + url);
                }
                JsonObject info = found.deepCopy();
                no = books.lastKey() + 1;
                info.addProperty("book_no", no);
                // dated so that its newest chapter comes out today
                info.addProperty("create_time", LocalDateTime.now().withNano(0)
                        .minusDays(Math.max(info.getAsJsonArray("chapters").size() - 1, 0)).format(TIME));
                books.put(no, book(info));
                imported.put(url, no);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("book", details(books.get(no), r.base));
            data.put("book_queue_index", 0);
            data.put("prediction_await_second", 0);
            return data;
        });
        // Chapter content from a source
        get("v1/books/(\\d+)/chapters/(-?\\d+)/(-?\\d+)\\.json", r -> {
            Book b = books.get(r.group(1));
            if (b == null) {
                throw new Fail(503, "book " + r.group(1) + " not yet imported");
            }
            int index = Math.max(r.group(2), 1);
            int web = r.group(3);
            String content = text(b, index, web);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("is_book_related_chapter", false);
            m.put("is_free", b.flag("is_free"));
            m.put("chapter_from_url", r.base + "web/" + (web == 0 ? b.web : web) + "/" + b.no + "/" + index + ".html");
            m.put("chapter_index", index);
            m.put("next_chapter_index", index < b.chapters.size() ? index + 1 : 0);
            m.put("prev_chapter_index", index > 1 ? index - 1 : 0);
            m.put("chapter_name", b.chapters.get(index - 1)[0]);
            m.put("word_count", words(content));
            m.put("create_time", chapterTime(b, index));
            m.put("chapter_content", content);
            return m;
        });
        // Chapter list; page_size 0 = all
        get("v1/books/(\\d+)/chapters", r -> {
            Book b = books.get(r.group(1));
            List<Object> list = new ArrayList<>();
            if (b != null) {
                for (int i = 1; i <= b.chapters.size(); i++) {
                    list.add(chapter(b, i, r.base));
                }
                if ("desc".equalsIgnoreCase(r.query.get("order"))) {
                    Collections.reverse(list);
                }
            }
            return page(list, r.num("page_index", 1), r.num("page_size", 0));
        });
        // The sources holding a book, its default one first
        get("v1/books/(\\d+)/from-webs", r -> {
            Book b = books.get(r.group(1));
            List<Object> out = new ArrayList<>();
            if (b != null) {
                List<Integer> ids = new ArrayList<>();
                ids.add(b.web);
                ids.addAll(b.sources.keySet());
                for (int id : ids) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("from_web_id", id);
                    m.put("from_web_name", webs.getOrDefault(id, ""));
                    out.add(m);
                }
            }
            return out;
        });
        // Details
        get("v1/books/(\\d+)", r -> details(bookOr404(r.group(1)), r.base));
        // Books of a type, sorted or filtered by states, filtered by word_type, paged
        get("v1/books", r -> {
            int type = r.num("type_id", 0);
            int states = r.num("states", 0);
            int wordType = r.num("word_type", 0);
            List<Book> list = matching(b -> (type <= 0 || b.num("type_id") == type)
                    && (states != 2 || b.flag("is_finish"))
                    && inWordBand(wordCount(b), wordType));
            if (states == 1) {
                list.sort(Comparator.comparing((Book b) -> b.str("create_time")).reversed());
            } else {
                list.sort(Comparator.comparingInt((Book b) -> b.num("click_count")).reversed());
            }
            return counted(list.size(), summaries(page(list, r.num("page_index", 1), r.num("page_size", 0)), r.base));
        });
        // Articles of a type
        get("android/article/([^/]+)", r -> {
            List<Object> out = new ArrayList<>();
            String type = URLDecoder.decode(r.path.group(1), "UTF-8");
            if (articles.has(type)) {
                for (JsonElement e : articles.getAsJsonArray(type)) {
                    JsonObject a = e.getAsJsonObject();
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("book_no", a.has("book_no") ? a.get("book_no").getAsInt() : 0);
                    m.put("sourc_url", a.has("sourc_url") ? resolve(r.base, a.get("sourc_url").getAsString()) : "");
                    m.put("title", a.get("title").getAsString());
                    out.add(m);
                }
            }
            return out;
        });
        // Search on name and author; with no hit here, the other sites' hits
        get("v2/search/books", r -> {
            String keyword = r.query.getOrDefault("keyword", "");
            List<Book> hits = matching(b -> hit(keyword, b.str("book_name"), b.str("author_name")));
            int pi = r.num("page_index", 1);
            int ps = r.num("page_size", 0);
            return searchAnswer(hits.size(), summaries(page(hits, pi, ps), r.base),
                    hits.isEmpty() ? outsideHits(keyword, pi, ps, r.base) : new ArrayList<>());
        });
        // Search on the other sites
        get("v2/network-search/books", r -> searchAnswer(0, new ArrayList<>(), outsideHits(
                r.query.getOrDefault("keyword", ""), r.num("page_index", 1), r.num("page_size", 0), r.base)));
        // Banners
        get("android/banners", r -> {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < banners.size(); i++) {
                JsonObject b = banners.get(i).getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("img_url", r.base + "img/banner/" + (i + 1) + ".png");
                m.put("click_action", b.get("click_action").getAsInt());
                m.put("name", b.get("name").getAsString());
                m.put("link", b.has("link") ? resolve(r.base, b.get("link").getAsString()) : "");
                m.put("book_no", b.has("book_no") ? b.get("book_no").getAsInt() : 0);
                out.add(m);
            }
            return out;
        });
        // Promotion of a type
        get("android/promotion-info", r -> {
            String type = r.query.getOrDefault("type", "");
            if (!promotions.has(type)) {
                throw new Fail(404, "no promotion " + type);
            }
            JsonObject p = promotions.getAsJsonObject(type);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("msg", p.get("msg").getAsString());
            m.put("url", resolve(r.base, p.get("url").getAsString()));
            return m;
        });
        // The mall's sections, six books each
        get("v1/book-channels", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : mall) {
                JsonObject c = channels.get(e.getAsInt());
                if (c != null) {
                    out.add(channelRow(c, 6, r.base));
                }
            }
            return out;
        });
        // A channel's books, paged
        get("v1/book-channels/(-?\\d+)", r -> {
            List<Book> list = channelBooks(r.group(1));
            return counted(list.size(), summaries(page(list, r.num("page_index", 1), r.num("page_size", 0)), r.base));
        });
        // Type groups and their types, with book counts
        get("v1/book-types", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement g : groups) {
                JsonObject group = g.getAsJsonObject();
                List<Object> types = new ArrayList<>();
                int groupCount = 0;
                for (JsonElement t : group.getAsJsonArray("book_types")) {
                    int id = t.getAsJsonObject().get("type_id").getAsInt();
                    int n = matching(b -> b.num("type_id") == id).size();
                    groupCount += n;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("type_id", id);
                    m.put("type_name", typeNames.get(id));
                    m.put("book_count", n);
                    m.put("icon_url", r.base + "img/type/" + id + ".png");
                    types.add(m);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("book_count", groupCount);
                m.put("name", group.get("name").getAsString());
                m.put("id", group.get("id").getAsInt());
                m.put("book_types", types);
                out.add(m);
            }
            return out;
        });
        // The listed channels with their top three books
        get("v1/channels", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject c : channels.values()) {
                if (c.has("listed") && c.get("listed").getAsBoolean()) {
                    out.add(channelRow(c, 3, r.base));
                }
            }
            return out;
        });
        // Placeholder images: covers, banners, type icons, other-site covers
        get("img/(cover|banner|type|outside)/(\\d+)\\.png", r -> {
            String kind = r.path.group(1);
            int n = r.group(2);
            int w = kind.equals("banner") ? 720 : kind.equals("type") ? 64 : 120;
            int h = kind.equals("banner") ? 300 : kind.equals("type") ? 64 : 160;
            byte[] png;
            synchronized (images) {
                png = images.computeIfAbsent(kind + n, k -> png(w, h, PALETTE[Math.floorMod(n * 7 + kind.length(), PALETTE.length)]));
            }
            return new Raw(png, "image/png");
        });
        // Pages that links point at
        get("pages/(\\w+)\\.html", r -> {
            JsonObject p = pages.getAsJsonObject(r.path.group(1));
            if (p == null) {
                throw new Fail(404, "no page");
            }
            return html(p.get("title").getAsString(), p.get("body").getAsString());
        });
        // A chapter as its source site shows it (chapter_from_url)
        get("web/(\\d+)/(\\d+)/(\\d+)\\.html", r -> {
            Book b = bookOr404(r.group(2));
            int index = Math.max(r.group(3), 1);
            return html(b.chapters.size() >= index ? b.chapters.get(index - 1)[0] : "", text(b, index, r.group(1)));
        });
    }

    private static boolean inWordBand(int words, int band) {
        switch (band) {
            case 1: return words < 300000;
            case 2: return words >= 300000 && words < 500000;
            case 3: return words >= 500000 && words < 1000000;
            case 4: return words >= 1000000 && words < 2000000;
            case 5: return words >= 2000000;
            default: return true;
        }
    }

    private String versionName(int code) {
        String name = release.get("version_name").getAsString();
        return code == release.get("version_code").getAsInt() ? name : "1.0." + Math.max(code - 1, 0);
    }

    private String apkName(int code) {
        return "bookread-" + versionName(code) + ".apk";
    }

    private static JsonElement parse(String body) {
        try {
            return new JsonParser().parse(body);
        } catch (RuntimeException e) {
            throw new Fail(400, "bad JSON body");
        }
    }

    private void get(String regex, Handler h) {
        routes.add(new Route("GET", regex, h));
    }

    private void post(String regex, Handler h) {
        routes.add(new Route("POST", regex, h));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        try {
            Req r = new Req();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = host == null || host.isEmpty() ? baseUrl() : "http://" + host + "/";
            r.query = query(ex.getRequestURI().getRawQuery());
            r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Object result = null;
            boolean found = false;
            boolean otherMethod = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (!m.matches()) {
                    continue;
                }
                if (!route.method.equals(ex.getRequestMethod())) {
                    otherMethod = true;
                    continue;
                }
                r.path = m;
                synchronized (this) {
                    result = route.handler.run(r);
                }
                found = true;
                break;
            }
            if (!found) {
                throw otherMethod ? new Fail(405, "method not allowed") : new Fail(404, "no route /" + path);
            }
            if (result instanceof Raw) {
                bytes = ((Raw) result).bytes;
                type = ((Raw) result).type;
            } else {
                Map<String, Object> envelope = new LinkedHashMap<>();
                envelope.put("code", 0);
                envelope.put("msg", "success");
                envelope.put("data", result);
                bytes = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            bytes = error(status, f.getMessage());
        } catch (NumberFormatException e) {
            status = 404;
            bytes = error(status, "no such number: " + e.getMessage());
        } catch (Exception e) {
            status = 500;
            bytes = error(status, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] error(int status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", status);
        m.put("msg", msg);
        m.put("data", new LinkedHashMap<>());
        return GSON.toJson(m).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return q;
    }

    private static Raw html(String title, String text) {
        StringBuilder s = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h3>").append(escape(title)).append("</h3>");
        for (String p : text.split("\n")) {
            s.append("<p>").append(escape(p)).append("</p>");
        }
        s.append("</body></html>");
        return new Raw(s.toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** The release's package: a small zip, enough for a download to complete. */
    private byte[] apk() throws IOException {
        // The zip holds only README.txt, with no AndroidManifest.xml, no classes.dex and no
        // signature, so Android's package installer rejects it as a package. A real APK carries
        // all three, so only the download itself can be exercised against this server, not the
        // install that follows.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Placeholder package of release " + release.get("version_name").getAsString()
                    + " served by the book server stand-in.\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
