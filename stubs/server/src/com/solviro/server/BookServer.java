package com.solviro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's book server and for the ad SDK's ad server, which cannot be had: one
 * small HTTP server on the JDK's com.sun.net.httpserver, serving from its own small data set
 * (server-data.json) and computing each answer from the request. Start it with
 * {@link #start(int)} (tests) or {@link #main(String[])} (the start command), then point the app
 * at it with the system property reader.server.
 */
public class BookServer {

    /**
     * The system property under which the running server is kept: Robolectric gives each sandbox
     * its own copy of this class, and the copy that starts stops the one that ran before.
     */
    private static final String RUNNING = BookServer.class.getName() + ".running";

    private static HttpServer server;
    private static Store store;

    /**
     * Starts the server on the given port of this machine (0: a free one) with fresh data and
     * returns its base URL, e.g. http://localhost:41234. A running server is stopped first.
     */
    public static synchronized String start(int port) throws IOException {
        stop();
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        s.createContext("/", exchange -> serve(exchange));
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "book-server");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
        System.getProperties().put(RUNNING, s);
        reset();
        return store.base;
    }

    /**
     * For tests: the app reads reader.server once per class loader, so one server serves the whole
     * run. Starts it unless it runs (on the port that reader.server names, else on a free port),
     * sets reader.server to it and returns its base URL.
     */
    public static synchronized String ensureStarted() throws IOException {
        if (server == null || System.getProperties().get(RUNNING) != server) {
            String set = System.getProperty("reader.server", "");
            Matcher m = Pattern.compile("http://localhost:(\\d+)/?").matcher(set);
            start(m.matches() ? Integer.parseInt(m.group(1)) : 0);
            System.setProperty("reader.server", store.base);
        }
        return store.base;
    }

    /** drops every change made while running: the data is read again */
    public static synchronized void reset() {
        store = new Store("http://localhost:" + server.getAddress().getPort());
    }

    public static synchronized void stop() {
        Object running = System.getProperties().remove(RUNNING);
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        if (server != null) {
            server.stop(0);
            server = null;
            store = null;
        }
    }

    /** the last verification code /mobile/send gave this number (the SMS a user would receive) */
    public static synchronized String smsCode(String mobile) {
        return store == null ? null : store.smsCodes.get(mobile);
    }

    /** the ad stats reports received so far, as "event kind" lines */
    public static synchronized List<String> adStats() {
        return store == null ? new ArrayList<String>() : new ArrayList<>(store.adStats);
    }

    /**
     * java ... BookServer [port]: starts the server and prints its base URL. Without a port it
     * takes the one that reader.server names (http://localhost:PORT), else a free one.
     */
    public static void main(String[] args) throws Exception {
        String base = args.length > 0 ? start(Integer.parseInt(args[0])) : ensureStarted();
        System.out.println(base);
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Store data;
        synchronized (BookServer.class) {
            data = store;
        }
        try {
            Request r = new Request(exchange);
            Object answer;
            synchronized (data) {
                answer = new Routes(data, r, exchange).answer();
            }
            byte[] bytes;
            String type;
            if (answer instanceof byte[]) {
                bytes = (byte[]) answer;
                type = exchange.getRequestURI().getPath().endsWith(".apk") ? "application/vnd.android.package-archive" : exchange.getRequestURI().getPath().endsWith(".mp4") ? "video/mp4" : "image/png";
            } else if (answer instanceof String) {
                bytes = ((String) answer).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                bytes = Json.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /**
     * The answers, one method per group of paths; a path that none serves answers a failure.
     */
    static class Routes {
        private final Store s;
        private final Request r;
        private final HttpExchange exchange;
        private final JsonObject user;
        private Matcher m;
        /** the cash amounts a withdrawal can take, by type 1, 2, 3 */
        private static final int[] WITHDRAW = {10, 30, 50};

        Routes(Store s, Request r, HttpExchange exchange) {
            this.s = s;
            this.r = r;
            this.exchange = exchange;
            Integer id = r.session == null ? null : s.sessions.get(r.session);
            this.user = id == null ? null : s.user(id);
        }

        private boolean is(String regex) {
            m = Pattern.compile(regex).matcher(r.path);
            return m.matches();
        }

        private int g(int group) {
            return Integer.parseInt(m.group(group));
        }

        private static Map<String, Object> noLogin() {
            return Json.fail("ac-62", "请先登录");
        }

        Object answer() {
            String p = r.path;
            if (p.startsWith("/img/")) {
                return image();
            }
            if (p.startsWith("/h5/") || p.equals("/ad/click")) {
                return p.startsWith("/h5/") ? page() : "<html><head><meta charset=\"utf-8\"></head><body><h3>" + p + "</h3></body></html>";
            }
            if (p.equals("/sdk") || p.equals("/config") || p.startsWith("/stats") || p.startsWith("/ad/video/")) {
                return AdServer.answer(s, r);
            }
            Object a = store();
            if (a == null) {
                a = book();
            }
            if (a == null) {
                a = comic();
            }
            if (a == null) {
                a = account();
            }
            if (a == null) {
                a = social();
            }
            if (a == null) {
                a = money();
            }
            if (a == null) {
                a = authorTasks();
            }
            if (a == null) {
                a = dialog();
            }
            a = a == null ? homeAndPages() : a;
            a = a == null ? zones() : a;
            a = a != null ? a : profile();
            a = a != null ? a : welfare();
            a = a != null ? a : wallet();
            a = a != null ? a : cards();
            if (a != null) {
                return a;
            }
            // a path no route serves, or something this data set does not hold, finds nothing
            return Json.fail("object-not-exist", "暂无内容");
        }

        // ---------- chat-style novels (dialogs): lists by category 501..506, chapters of lines ----------

        private Object dialog() {
            if (is("/dialog(/50[1-6])?/list")) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (JsonObject d : s.list("dialogs")) {
                    if (m.group(1) == null || m.group(1).equals("/" + d.get("type").getAsInt())) {
                        items.add(Json.map("bookId", d.get("id").getAsInt(), "bookName", d.get("name").getAsString(),
                                "iconUrl", s.img("cover/" + d.get("id").getAsInt())));
                    }
                }
                return Json.ok("data", Json.map("items", Json.page(items, r), "pageCount", Json.pages(items.size(), r)));
            }
            if (!is("/dialog/(\\d+)/chapter(/(\\d+))?")) {
                return null;
            }
            JsonObject d = s.find("dialogs", g(1));
            List<Map<String, Object>> chapters = new ArrayList<>();
            for (JsonElement e : d == null ? new JsonArray() : d.getAsJsonArray("chapters")) {
                JsonObject c = e.getAsJsonObject();
                if (m.group(3) == null) {
                    chapters.add(Json.map("id", c.get("id").getAsInt(), "name", c.get("name").getAsString()));
                } else if (c.get("id").getAsInt() == g(3)) {
                    JsonObject chapter = c.deepCopy();
                    chapter.add("roles", d.get("roles"));
                    return Json.ok("data", chapter);
                }
            }
            return d == null || m.group(3) != null ? Json.fail("object-not-exist", "章节或作品不存在") : Json.ok("data", chapters);
        }

        // ---------- pictures ----------

        private Object image() {
            if (is("/img/cover/(\\d+)\\.png")) {
                JsonObject b = s.book(g(1)) != null ? s.book(g(1)) : s.find("dialogs", g(1));
                return b == null ? null : Store.png(b.get("color").getAsString(), 60, 80);
            }
            if (is("/img/comic/(\\d+)/(\\d+)\\.png")) {
                JsonObject b = s.bookOfChapter(g(1));
                if (b == null) {
                    return null;
                }
                for (JsonObject c : s.chapters(b)) {
                    JsonArray pages = c.getAsJsonArray("pages");
                    if (c.get("id").getAsInt() == g(1) && pages != null && g(2) < pages.size()) {
                        return Store.png(pages.get(g(2)).getAsString(), 72, 96);
                    }
                }
                return null;
            }
            if (is("/img/sort/(\\d+)\\.png")) {
                JsonObject sort = s.find("sorts", g(1));
                return sort == null ? null : Store.png(sort.get("color").getAsString(), 32, 32);
            }
            if (is("/img/upload/(\\d+-\\d+)\\.jpg")) {
                return s.uploads.get(m.group(1));
            }
            if (is("/img/user/(\\d+)\\.png")) {
                return s.user(g(1)) == null ? null : Store.png(g(1) % 2 == 0 ? "#7a9e7e" : "#c97b63", 32, 32);
            }
            return r.path.startsWith("/img/medal/") ? medalImage() : AdServer.image(s, r.path);
        }

        // ---------- store page, ranks, categories, search ----------

        private Object store() {
            if (is("/client/recomment/tab")) {
                List<Object> tabs = new ArrayList<>(java.util.Arrays.asList(
                        Json.map("id", 1, "name", "精选", "isShowHot", true),
                        Json.map("id", 2, "name", "完本", "isShowHot", false)));
                tabs.addAll(zoneTabs());
                return Json.map("code", "sys-200", "status", 1, "result", tabs);
            }
            if (is("/client/recomment/page/([12])")) {
                int id = g(1);
                return Json.map("code", "sys-200", "status", 1, "result", id == 2 ? finishedShelves() : homeShelves());
            }
            if (is("/client/recomment/sub")) {
                return Json.map("show", false, "showPopup", false, "showTeenager", false, "teenPopTime", 5, "data", new ArrayList<>());
            }
            if (is("/recommend/books")) {
                // the selected book lists (精选书单), each with its books
                List<Map<String, Object>> all = bookLists();
                return Json.map("code", "ob-3", "result", Json.map("items", Json.page(all, r), "haveNextPage", Json.hasNext(all.size(), r)));
            }
            if (is("/recommend/guess")) {
                List<JsonObject> all = s.books("clicks");
                Map<String, Object> rf = Json.map("items", s.items(Json.page(all, r), false), "haveNextPage", Json.hasNext(all.size(), r));
                return Json.ok("data", Json.map("rf", rf));
            }
            if (is("/paihang/template")) {
                List<Map<String, Object>> shelves = new ArrayList<>();
                shelves.add(shelf("rank_click", "点击榜", "1", s.books("clicks"), 1));
                shelves.add(shelf("rank_update", "更新榜", "1", s.books("updateTime"), 2));
                shelves.add(shelf("rank_support", "推荐榜", "1", s.books("support"), 3));
                shelves.add(shelf("rank_words", "字数榜", "1", s.books("words"), 4));
                for (Map<String, Object> shelf : shelves) {
                    // the rank screen reads each shelf's books as "list"
                    shelf.put("list", shelf.get("items"));
                }
                return Json.ok("data", shelves);
            }
            if (is("/recommend/shelfs")) {
                // named shelves: the home dialog has none configured, the others list the hot books
                String name = r.param("shelfs");
                List<Object> shelves = new ArrayList<>();
                if (!name.contains("DIALOG")) {
                    shelves.add(shelf(name, "热门推荐", "1", s.books("clicks"), 1));
                }
                return Json.ok("data", shelves);
            }
            if (is("/young/shelf/list")) {
                return Json.ok("data", finishedShelves());
            }
            if (is("/book/fans/(\\d+)")) {
                // the book's fans: the users who keep it on their shelf, by the chapters of it they bought
                List<Map<String, Object>> fans = new ArrayList<>();
                Map<String, Object> myFans = null;
                for (JsonObject u : s.list("users")) {
                    if (s.shelfEntry(u, g(1)) != null) {
                        int value = 1;
                        JsonObject b = s.book(g(1));
                        for (JsonObject c : s.chapters(b)) {
                            value += s.bought(u, c.get("id").getAsInt()) ? 1 : 0;
                        }
                        Map<String, Object> fan = Json.map("userId", u.get("id").getAsInt(), "name", u.get("name").getAsString(),
                                "imgUrl", s.img("user/" + u.get("id").getAsInt()), "iconNewUrl", s.img("user/" + u.get("id").getAsInt()),
                                "rank", "书友", "fans", value);
                        fans.add(fan);
                        if (u == user) {
                            myFans = new java.util.LinkedHashMap<>(fan);
                        }
                    }
                }
                fans.sort((x, y) -> (Integer) y.get("fans") - (Integer) x.get("fans"));
                for (int i = 0; myFans != null && i < fans.size(); i++) {
                    if (fans.get(i).get("userId").equals(myFans.get("userId"))) {
                        myFans.put("rankIndex", String.valueOf(i + 1));
                    }
                }
                return Json.ok("list", fans, "myFans", myFans);
            }
            if (is("/version")) {
                JsonObject v = s.data.getAsJsonObject("release");
                return Json.ok("versionCode", v.get("versionCode").getAsInt(), "lowestVersionCode", v.get("lowestVersionCode").getAsInt(),
                        "message", v.get("message").getAsString(), "apkUrl", s.base + "/download/" + v.get("apk").getAsString());
            }
            if (is("/download/(.+\\.apk)")) {
                // the package file itself is not had here: a small stand-in file of the release
                return m.group(1).equals(s.data.getAsJsonObject("release").get("apk").getAsString())
                        ? ("package " + m.group(1)).getBytes(StandardCharsets.UTF_8) : null;
            }
            if (is("/rank/(\\d+)")) {
                List<JsonObject> all = s.books(rankOrder(g(1)));
                return Json.ok("data", s.items(Json.page(all, r), true), "totalPage", Json.pages(all.size(), r));
            }
            if (is("/sort/(\\d+)")) {
                // a sort's books, as the rank lists give them to the book list screen
                if (s.find("sorts", g(1)) == null) {
                    return Json.fail("object-not-exist", "分类不存在");
                }
                List<JsonObject> all = inSort(g(1));
                return Json.ok("data", s.items(Json.page(all, r), true), "totalPage", Json.pages(all.size(), r));
            }
            if (is("/search/shelf")) {
                List<Object> words = new ArrayList<>();
                for (JsonElement w : s.data.getAsJsonArray("hotWords")) {
                    words.add(Json.map("name", w.getAsString()));
                }
                return Json.ok("data", words);
            }
            if (is("/search/search") || is("/search/all")) {
                List<JsonObject> found = filter(r.param("queryString"));
                return Json.ok("data", Json.map("content", s.items(Json.page(found, r), false),
                        "totalPages", Json.pages(found.size(), r), "totalElements", found.size(),
                        "number", r.intParam(1, "page")));
            }
            if (is("/search")) {
                List<JsonObject> found = filter(r.param("queryString"));
                // the sort screen's search reads finished as 1 or 0
                List<Map<String, Object>> items = s.items(Json.page(found, r), true);
                return Json.ok("data", items, "matchBook", items);
            }
            if (is("/book/search")) {
                List<JsonObject> found = filter(r.param("q"));
                return Json.map("count", r.intParam(20, "count"), "start", r.intParam(0, "start"), "total", found.size(),
                        "books", s.items(Json.page(found, r), false));
            }
            if (is("/book/classify") || is("/sort/list")) {
                List<Object> sorts = new ArrayList<>();
                for (JsonObject sort : s.list("sorts")) {
                    int id = sort.get("id").getAsInt();
                    sorts.add(Json.map("sortId", id, "id", id, "name", sort.get("name").getAsString(),
                            "iconUrlSmall", s.img("sort/" + id), "value", inSort(id).size(), "count", inSort(id).size()));
                }
                return Json.ok("data", sorts);
            }
            if (is("/classify/list")) {
                List<Object> sorts = new ArrayList<>();
                for (JsonObject sort : s.list("sorts")) {
                    int id = sort.get("id").getAsInt();
                    sorts.add(Json.map("id", id, "desc", sort.get("name").getAsString(), "iconUrl", s.img("sort/" + id),
                            "count", inSort(id).size()));
                }
                return Json.map("result", sorts, "status", 1, "code", "sys-200");
            }
            if (is("/classify/(\\d+)")) {
                List<JsonObject> books = filterBy(inSort(g(1)));
                return Json.ok("data", s.items(Json.page(books, r), true), "haveNextPage", Json.hasNext(books.size(), r));
            }
            return null;
        }

        private static String rankOrder(int type) {
            return type == 2 ? "updateTime" : type == 3 ? "support" : type == 4 ? "words" : "clicks";
        }

        private Map<String, Object> shelf(String id, String name, String layout, List<JsonObject> books, int type) {
            return Json.map("shelfId", id, "shelfName", name, "layoutId", layout, "type", type, "moreName", "更多",
                    "items", s.items(books, false));
        }

        /** the shelves of the chosen tab: banner, hot, new, finished and the paged guess list */
        private List<Object> homeShelves() {
            List<Object> shelves = new ArrayList<>();
            shelves.add(shelf("home_banner", "", "52", s.books("clicks"), 0));
            shelves.addAll(zoneShelves(zone("home")));
            shelves.add(shelf("home_hot", "热门推荐", "1", s.books("clicks"), 1));
            shelves.add(shelf("home_new", "最近更新", "3", s.books("updateTime"), 2));
            List<JsonObject> finished = new ArrayList<>();
            for (JsonObject b : s.books("clicks")) {
                if (b.get("finished").getAsInt() == 1) {
                    finished.add(b);
                }
            }
            shelves.add(shelf("home_finished", "完本佳作", "35", finished, 0));
            Map<String, Object> guess = Json.map("shelfId", "home_guess", "shelfName", "猜你喜欢", "layoutId", "1",
                    "layoutType", "url", "items", java.util.Collections.singletonList(
                            Json.map("shelfType", "apk", "url", s.base + "/recommend/guess")));
            shelves.add(guess);
            return shelves;
        }

        private List<Object> finishedShelves() {
            List<JsonObject> finished = new ArrayList<>();
            for (JsonObject b : s.books("updateTime")) {
                if (b.get("finished").getAsInt() == 1) {
                    finished.add(b);
                }
            }
            List<Object> shelves = new ArrayList<>();
            shelves.add(shelf("finished_banner", "", "52", finished, 0));
            shelves.add(shelf("finished_list", "完本精选", "1", finished, 3));
            return shelves;
        }

        private List<JsonObject> inSort(int sortId) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : s.list("books")) {
                if (b.get("sortId").getAsInt() == sortId) {
                    out.add(b);
                }
            }
            return out;
        }

        /** books whose name, author or introduction holds the keyword, then the filters */
        private List<JsonObject> filter(String keyword) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : s.list("books")) {
                if (!b.has("comic") && (keyword.isEmpty() || b.get("name").getAsString().contains(keyword)
                        || b.get("author").getAsString().contains(keyword) || b.get("intro").getAsString().contains(keyword))) {
                    out.add(b);
                }
            }
            int sort = r.intParam(0, "sort");
            if (sort > 0) {
                out.retainAll(inSort(sort));
            }
            return filterBy(out);
        }

        /**
         * finish=1/true or 0/false, the word count's band (words 1 under 30万, 2 30-50万, 3 50-100万,
         * 5 100万 and more; the count the 字数 order uses) and the order parameter (1 clicks, 2 update,
         * 3 words, 4 support, 6 donate)
         */
        private List<JsonObject> filterBy(List<JsonObject> books) {
            List<JsonObject> out = new ArrayList<>();
            int band = Math.min(r.intParam(-1, "words"), 4);
            long[] bands = {0, 300000, 500000, 1000000, Long.MAX_VALUE};
            for (JsonObject b : books) {
                boolean finished = b.get("finished").getAsInt() == 1;
                String finish = r.param("finish");
                long words = s.words(b);
                if ((finish.isEmpty() || finish.equals("-1") || (r.flag("finish") == finished))
                        && (band < 1 || words >= bands[band - 1] && words < bands[band])) {
                    out.add(b);
                }
            }
            int order = r.intParam(0, "order");
            if (order > 0) {
                List<JsonObject> sorted = s.books(order == 2 ? "updateTime" : order == 3 ? "words" : order == 4 ? "support" : order == 6 ? "donate" : "clicks");
                sorted.retainAll(out);
                for (JsonObject b : out) {
                    if (!sorted.contains(b)) {
                        sorted.add(b);
                    }
                }
                return sorted;
            }
            return out;
        }

        // ---------- book detail, catalogue, chapters, shelf ----------

        private Object book() {
            if (is("/book/(\\d+)")) {
                JsonObject b = s.book(g(1));
                if (b == null) {
                    return Json.fail("object-not-exist", "章节或作品不存在");
                }
                List<JsonObject> others = new ArrayList<>();
                List<JsonObject> recommend = new ArrayList<>();
                for (JsonObject o : s.books("clicks")) {
                    if (o != b) {
                        (o.get("authorId").equals(b.get("authorId")) ? others : recommend).add(o);
                    }
                }
                return Json.ok("book", s.detail(b), "others", s.items(others, false), "data", s.items(recommend, false),
                        "reviewRF", Json.map("items", reviews(b.get("id").getAsInt()), "haveNextPage", false));
            }
            if (is("/book/(\\d+)/chapter")) {
                JsonObject b = s.book(g(1));
                if (b == null) {
                    return Json.fail("object-not-exist", "章节或作品不存在");
                }
                JsonArray list = new JsonArray();
                for (JsonElement ve : b.getAsJsonArray("volumes")) {
                    JsonObject v = ve.getAsJsonObject();
                    list.add(Json.GSON.toJsonTree(Json.map("id", v.get("id").getAsInt(), "name", v.get("title").getAsString(),
                            "free", true, "volume", true)));
                    for (JsonElement ce : v.getAsJsonArray("chapters")) {
                        JsonObject c = ce.getAsJsonObject();
                        list.add(Json.GSON.toJsonTree(Json.map("id", c.get("id").getAsInt(), "name", c.get("name").getAsString(),
                                "free", Store.price(c) == 0, "volume", false, "price", Store.price(c), "extName", "",
                                "type", 0, "hongbao", 0, "showTime", "")));
                    }
                }
                JsonObject entry = user == null ? null : s.shelfEntry(user, g(1));
                return Json.ok("lastReadPosition", entry == null ? 0 : entry.get("chapterId").getAsInt(),
                        "list", Json.map("content", list.toString()));
            }
            if (is("/chapter1/(\\d+)")) {
                JsonObject b = s.book(g(1));
                if (b == null) {
                    return Json.fail("object-not-exist", "章节或作品不存在");
                }
                int chapterId = r.intParam(0, "chapterId");
                if (chapterId == 0) {
                    JsonObject entry = user == null ? null : s.shelfEntry(user, g(1));
                    chapterId = entry != null && entry.get("chapterId").getAsInt() != 0
                            ? entry.get("chapterId").getAsInt() : s.chapters(b).get(0).get("id").getAsInt();
                }
                return chapter(b, chapterId);
            }
            if (is("/chapter2/(\\d+)/(\\d+)")) {
                JsonObject b = s.book(g(1));
                if (b == null) {
                    return Json.fail("object-not-exist", "章节或作品不存在");
                }
                List<JsonObject> chapters = s.chapters(b);
                for (int i = 0; i < chapters.size(); i++) {
                    if (chapters.get(i).get("id").getAsInt() == g(2)) {
                        int j = r.has("next") && !r.flag("next") ? i - 1 : i + 1;
                        if (j >= chapters.size()) {
                            // past the last chapter: the end-of-book mark, for which the reader shows the book's end
                            Map<String, Object> end = Json.fail("object-not-exist", "没有更多章节了");
                            end.putAll(Json.map("chapterId", g(2), "isLast", true));
                            return end;
                        }
                        if (j < 0) {
                            break;
                        }
                        return chapter(b, chapters.get(j).get("id").getAsInt());
                    }
                }
                Map<String, Object> none = Json.fail("object-not-exist", "章节或作品不存在");
                none.put("chapterId", g(2));
                return none;
            }
            if (is("/chapter/(\\d+)/(\\d+)")) {
                if (user == null) {
                    return noLogin();
                }
                JsonObject entry = s.shelfEntry(user, g(1));
                if (entry != null) {
                    entry.addProperty("chapterId", g(2));
                    entry.addProperty("position", r.intParam(0, "appBookmark"));
                }
                return Json.ok();
            }
            if (is("/book/shelf")) {
                if (user == null) {
                    return noLogin();
                }
                List<Object> books = new ArrayList<>();
                for (JsonElement e : user.getAsJsonArray("shelf")) {
                    JsonObject entry = e.getAsJsonObject();
                    Map<String, Object> d = s.detail(s.book(entry.get("bookId").getAsInt()));
                    d.put("chapterId", entry.get("chapterId").getAsInt());
                    d.put("position", entry.get("position").getAsInt());
                    books.add(d);
                }
                return Json.map("status", 1, "code", "sys-200", "data", Json.map("bookList", books));
            }
            if (is("/user/shelf/(\\d+)")) {
                JsonObject owner = s.user(g(1));
                List<JsonObject> books = new ArrayList<>();
                for (JsonElement e : owner == null ? new JsonArray() : owner.getAsJsonArray("shelf")) {
                    books.add(s.book(e.getAsJsonObject().get("bookId").getAsInt()));
                }
                return Json.ok("data", s.items(books, false));
            }
            if (is("/book/follow/(\\d+)")) {
                if (user == null) {
                    return noLogin();
                }
                JsonObject b = s.book(g(1));
                if (b == null) {
                    return Json.fail("object-not-exist", "章节或作品不存在");
                }
                JsonObject entry = s.shelfEntry(user, g(1));
                if (r.has("add") && !r.flag("add")) {
                    user.getAsJsonArray("shelf").remove(entry);
                    return Json.ok("message", "已取消收藏");
                }
                if (entry == null) {
                    user.getAsJsonArray("shelf").add(Json.GSON.toJsonTree(Json.map("bookId", g(1), "chapterId", 0, "position", 0)));
                    s.count(user, "follow");
                }
                return Json.ok("data", s.detail(b), "message", "收藏成功");
            }
            if (is("/book/(\\d+)/autoSubscribe")) {
                if (user == null) {
                    return noLogin();
                }
                JsonObject auto = user.has("auto") ? user.getAsJsonObject("auto") : new JsonObject();
                user.add("auto", auto);
                if (r.has("auto")) {
                    auto.addProperty(m.group(1), r.flag("auto"));
                }
                boolean on = auto.has(m.group(1)) && auto.get(m.group(1)).getAsBoolean();
                return Json.ok("auto", on, "data", on);
            }
            if (is("/book/buy/(\\d+)") || is("/buy/sale/(\\d+)")) {
                return buyBook(g(1));
            }
            if (is("/object/\\d+/(\\d+)/donate")) {
                // a donation of inputCount coins to the book or comic
                if (user == null) {
                    return noLogin();
                }
                JsonObject b = s.book(g(1));
                int count = r.intParam(0, "inputCount");
                if (b == null || count <= 0) {
                    return Json.fail("object-not-exist", "章节或作品不存在");
                }
                if (!s.pay(user, count, b.has("comic") ? 36 : 3, b, 1, "捧场")) {
                    return Json.fail("pay-1", "您余额不足，请充值");
                }
                b.addProperty("donate", b.get("donate").getAsInt() + 1);
                return Json.ok("message", "捧场成功", "accounts", Json.map("balance", user.get("money").getAsInt() / 100.0,
                        "shell", user.get("shell").getAsInt()));
            }
            if (is("/book/(\\d+)/donate")) {
                // the book's donations; a POST gives count gifts of one type at its unit price
                JsonObject b = s.book(g(1));
                if (b == null) {
                    return Json.fail("object-not-exist", "章节或作品不存在");
                }
                if (!b.has("donations")) {
                    b.add("donations", new JsonArray());
                }
                JsonArray all = b.getAsJsonArray("donations");
                if ("POST".equals(r.method)) {
                    if (user == null) {
                        return noLogin();
                    }
                    JsonElement price = s.data.getAsJsonObject("donatePrices").get(r.param("type"));
                    int count = r.intParam(0, "count");
                    if (price == null || count <= 0) {
                        return Json.fail("donate-1", "请选择礼物和数量");
                    }
                    if (!s.pay(user, price.getAsInt() * count, 3, b, count, "打赏")) {
                        return Json.fail("pay-1", "您余额不足，请充值");
                    }
                    all.add(Json.GSON.toJsonTree(Json.map("userId", user.get("id").getAsInt(), "type", r.intParam(0, "type"),
                            "count", count, "content", r.param("content"), "time", now())));
                    b.addProperty("donate", b.get("donate").getAsInt() + 1);
                    return Json.ok("message", "打赏成功");
                }
                List<Object> list = new ArrayList<>();
                for (JsonElement e : all) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject u = s.user(d.get("userId").getAsInt());
                    list.add(0, Json.map("userName", u.get("name").getAsString(), "iconUrlSmall", s.img("user/" + u.get("id").getAsInt()),
                            "type", d.get("type").getAsInt(), "count", d.get("count").getAsInt(),
                            "content", d.get("content").getAsString(), "createTime", d.get("time").getAsString()));
                }
                return Json.ok("data", list);
            }
            if (is("/vote/(\\d+)")) {
                if (user == null) {
                    return noLogin();
                }
                JsonObject b = s.book(g(1));
                if (b == null) {
                    return Json.fail("object-not-exist", "章节或作品不存在");
                }
                // the recommendation-ticket codes of the app's vote types; the others are diamond tickets
                String field = java.util.Arrays.asList(1, 2, 5, 7, 9).contains(r.intParam(0, "type")) ? "support" : "diamond";
                if (!spendTicket(b, field)) {
                    return Json.fail("vote-1", "support".equals(field) ? "您的推荐票不足" : "您的钻石票不足");
                }
                b.addProperty(field, b.get(field).getAsInt() + 1);
                return Json.ok("message", String.valueOf(b.get(field).getAsInt()));
            }
            return null;
        }

        /**
         * A chapter's answer: its text encrypted for ChapterDao.decryptContent in "message", or,
         * for a paid chapter not yet bought, the price and the user's coins with pay-need, ac-62
         * or pay-1 (bought here when the request says buy=true and the coins suffice).
         */
        private Map<String, Object> chapter(JsonObject b, int chapterId) {
            List<JsonObject> chapters = s.chapters(b);
            int i = 0;
            while (i < chapters.size() && chapters.get(i).get("id").getAsInt() != chapterId) {
                i++;
            }
            if (i == chapters.size()) {
                Map<String, Object> none = Json.fail("object-not-exist", "章节或作品不存在");
                none.put("chapterId", chapterId);
                return none;
            }
            JsonObject c = chapters.get(i);
            String text = c.has("text") ? c.get("text").getAsString() : pages(c);
            int price = Store.price(c);
            Map<String, Object> place = Json.map("bookId", b.get("id").getAsInt(), "chapterId", chapterId,
                    "title", c.get("name").getAsString(), "isFirst", i == 0, "isLast", i == chapters.size() - 1,
                    "preChapterId", i > 0 ? chapters.get(i - 1).get("id").getAsInt() : 0,
                    "nextChapterId", i + 1 < chapters.size() ? chapters.get(i + 1).get("id").getAsInt() : 0);
            if (price > 0 && (user == null || !s.bought(user, chapterId))) {
                Map<String, Object> a;
                if (user == null) {
                    a = noLogin();
                } else if (!r.flag("buy") && !(r.flag("auto") && autoOn(b))) {
                    a = Json.fail("pay-need", "本章为付费章节，购买后即可阅读");
                } else if (!s.pay(user, price, b.has("comic") ? 30 : 2, b, 1, c.get("name").getAsString())) {
                    a = Json.fail("pay-1", "您余额不足，请充值");
                } else {
                    user.getAsJsonArray("bought").add(chapterId);
                    a = null;
                }
                if (a != null) {
                    a.putAll(place);
                    // the reader takes isLast on a refusal for "no more chapters": this chapter is there
                    a.remove("isLast");
                    a.putAll(Json.map("price", price, "words", text.length(), "sortType", false,
                            "balance", user == null ? 0 : user.get("money").getAsInt() / 100.0,
                            "coin", user == null ? 0 : user.get("coin").getAsInt()));
                    return a;
                }
            }
            if (user != null) {
                s.read(user, chapterId);
                JsonObject entry = s.shelfEntry(user, b.get("id").getAsInt());
                if (entry != null) {
                    entry.addProperty("chapterId", chapterId);
                }
            }
            Map<String, Object> a = Json.ok("message", s.encryptChapter(chapterId, text), "key", Store.md5Key(text),
                    "additional", "");
            a.putAll(place);
            return a;
        }

        private boolean autoOn(JsonObject b) {
            JsonObject auto = user.has("auto") ? user.getAsJsonObject("auto") : null;
            String id = b.get("id").getAsString();
            return auto != null && auto.has(id) && auto.get(id).getAsBoolean();
        }

        /** a comic chapter's "text": its page picture addresses, one a line */
        private String pages(JsonObject c) {
            StringBuilder sb = new StringBuilder();
            JsonArray pages = c.getAsJsonArray("pages");
            for (int n = 0; pages != null && n < pages.size(); n++) {
                sb.append(s.img("comic/" + c.get("id").getAsInt() + "/" + n)).append('\n');
            }
            return sb.toString().trim();
        }

        /** buys every paid chapter of the book not yet bought, all at once */
        private Map<String, Object> buyBook(int bookId) {
            if (user == null) {
                return noLogin();
            }
            JsonObject b = s.book(bookId);
            if (b == null) {
                return Json.fail("object-not-exist", "章节或作品不存在");
            }
            int total = 0;
            List<Integer> toBuy = new ArrayList<>();
            for (JsonObject c : s.chapters(b)) {
                int id = c.get("id").getAsInt();
                if (Store.price(c) > 0 && !s.bought(user, id)) {
                    total += Store.price(c);
                    toBuy.add(id);
                }
            }
            if (!s.pay(user, total, 2, b, toBuy.size(), "批量购买")) {
                Map<String, Object> a = Json.fail("pay-1", "您余额不足，请充值");
                a.put("price", total);
                return a;
            }
            for (int id : toBuy) {
                user.getAsJsonArray("bought").add(id);
            }
            return Json.ok("message", "购买成功", "price", total, "money", user.get("money").getAsInt(),
                    "coin", user.get("coin").getAsInt(), "balance", user.get("money").getAsInt() / 100.0);
        }

        // ---------- comics ----------

        private List<JsonObject> comics() {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : s.list("books")) {
                if (b.has("comic")) {
                    out.add(b);
                }
            }
            return out;
        }

        /** a comic as model.domain.Comic reads it */
        private Map<String, Object> comicItem(JsonObject b) {
            List<JsonObject> chapters = s.chapters(b);
            JsonObject last = chapters.get(chapters.size() - 1);
            int id = b.get("id").getAsInt();
            JsonObject entry = user == null ? null : s.shelfEntry(user, id);
            return Json.map("id", id, "name", b.get("name").getAsString(), "introduce", b.get("intro").getAsString(),
                    "icon", s.img("cover/" + id), "horizontalIcon", s.img("cover/" + id), "sortDesc", s.sortName(b),
                    "finish", b.get("finished").getAsInt() == 1, "finished", b.get("finished").getAsInt() == 1, "readPV", b.get("clicks").getAsInt(),
                    "updateTime", b.get("updateTime").getAsLong(), "favoriteStatus", entry == null ? 0 : 1, "lastReadChapterId", entry == null ? 0 : entry.get("chapterId").getAsInt(),
                    "lastChapter", Json.map("id", last.get("id").getAsInt(), "name", last.get("name").getAsString(), "free", true),
                    "user", Json.map("id", b.get("authorId").getAsInt(), "name", b.get("author").getAsString()));
        }

        private Object comic() {
            if (is("/comic/cartoon/detail/(\\d+)")) {
                return comicDetail(g(1));
            }
            if (is("/comic/cartoon/recommend/\\d+/template")) {
                List<Object> items = new ArrayList<>();
                for (JsonObject b : comics()) {
                    // the end page's grid (ViewAdapter23) reads a comic under the shelf's book keys
                    Map<String, Object> item = comicItem(b);
                    item.put("bookId", item.get("id"));
                    item.put("bookName", item.get("name"));
                    item.put("iconUrlMedium", item.get("icon"));
                    items.add(item);
                }
                return Json.map("status", 1, "code", "sys-200", "data", java.util.Collections.singletonList(Json.map("shelfId", "comic_hot",
                        "shelfName", "热门漫画", "layoutId", "26", "items", items)));
            }
            if (is("/comic/cartoon/sort/list/(\\d+)")) {
                JsonObject sort = s.find("comicSorts", g(1));
                List<Object> items = new ArrayList<>();
                for (JsonElement id : sort == null ? new JsonArray() : sort.getAsJsonArray("comics")) {
                    items.add(comicItem(s.book(id.getAsInt())));
                }
                return Json.map("status", 1, "code", "sys-200", "data", Json.page(items, r), "pageCount", Json.pages(items.size(), r));
            }
            if (is("/comic/cartoon/collect/action/(\\d+)")) {
                if (user == null) {
                    return noLogin();
                }
                // a toggle: status 0 with the comic as cartoon when it is now collected, 1 when removed
                JsonObject b = s.book(g(1));
                if (b == null || !b.has("comic")) {
                    return Json.fail("object-not-exist", "章节或作品不存在");
                }
                JsonObject entry = s.shelfEntry(user, g(1));
                if (entry != null) {
                    user.getAsJsonArray("shelf").remove(entry);
                    return Json.map("status", 1, "code", "sys-200", "result", true, "data", Json.map("status", 1));
                }
                user.getAsJsonArray("shelf").add(Json.GSON.toJsonTree(Json.map("bookId", g(1), "chapterId", 0, "position", 0)));
                s.count(user, "follow");
                return Json.map("status", 1, "code", "sys-200", "result", true, "data", Json.map("status", 0, "cartoon", comicItem(b)));
            }
            if (is("/comic/chapter/list/(\\d+)")) {
                JsonObject b = s.book(g(1));
                if (b == null) {
                    return Json.fail("object-not-exist", "章节或作品不存在");
                }
                List<Object> list = new ArrayList<>();
                for (JsonObject c : s.chapters(b)) {
                    list.add(Json.map("id", c.get("id").getAsInt(), "name", c.get("name").getAsString(), "free", Store.price(c) == 0,
                            "price", Store.price(c)));
                }
                if (r.has("asc") && !r.flag("asc")) {
                    java.util.Collections.reverse(list);
                }
                return Json.map("status", 1, "code", "sys-200", "data", Json.map("list", list));
            }
            if (is("/comic/chapter/content/(\\d+)/(\\d+)")) {
                JsonObject b = s.book(g(1));
                List<JsonObject> chapters = b == null ? new ArrayList<JsonObject>() : s.chapters(b);
                JsonObject entry = user == null ? null : s.shelfEntry(user, g(1));
                int chapterId = g(2);
                if (chapterId == 0 && !chapters.isEmpty()) {
                    // chapter 0 (the comic shelf's): the user's last read chapter of the comic, else its first
                    chapterId = entry != null && entry.get("chapterId").getAsInt() != 0
                            ? entry.get("chapterId").getAsInt() : chapters.get(0).get("id").getAsInt();
                }
                for (int i = 0; i < chapters.size(); i++) {
                    JsonObject c = chapters.get(i);
                    if (c.get("id").getAsInt() == chapterId) {
                        List<String> pages = new ArrayList<>();
                        for (String line : pages(c).split("\\n")) {
                            pages.add(line);
                        }
                        if (user != null) {
                            s.read(user, chapterId);
                        }
                        if (entry != null) {
                            entry.addProperty("chapterId", chapterId);
                        }
                        return Json.map("status", 1, "code", "sys-200", "currChapterId", chapterId,
                                "preChapterId", i > 0 ? chapters.get(i - 1).get("id").getAsInt() : -1,
                                "nextChapterId", i + 1 < chapters.size() ? chapters.get(i + 1).get("id").getAsInt() : -1,
                                "chapter", Json.map("id", chapterId, "name", c.get("name").getAsString(), "content", pages),
                                "type", Json.map("value", c.has("type") ? c.get("type").getAsInt() : 0));
                    }
                }
                return Json.fail("object-not-exist", "章节或作品不存在");
            }
            return null;
        }

        /** one comic, as the comic detail page reads it */
        private Object comicDetail(int id) {
            JsonObject b = s.book(id);
            if (b == null || !b.has("comic")) {
                return Json.fail("object-not-exist", "章节或作品不存在");
            }
            return Json.map("status", 1, "code", "sys-200", "data", comicItem(b));
        }

        // ---------- zones, a shelf's list, subjects, rank pages, the library, the app wall ----------

        private Object zones() {
            if (is("/(\\w+)/template")) {
                // a zone's template page; the type pages are told apart by their page number
                JsonObject zone = zone(m.group(1).equals("baseplace") ? "baseplace" + r.param("page") : m.group(1));
                return zone == null ? Json.fail("object-not-exist", "暂无内容") : Json.ok("data", zoneShelves(zone));
            }
            if (is("/client/recomment/page/(\\d+)")) {
                for (JsonObject zone : s.list("zones")) {
                    if (zone.has("tab") && zone.get("tab").getAsInt() == g(1)) {
                        return Json.map("code", "sys-200", "status", 1, "result", zoneShelves(zone));
                    }
                }
                return Json.fail("object-not-exist", "暂无内容");
            }
            if (is("/client/recomment/page/shelf")) {
                // a subject's books (the first entry gives its picture), else a store shelf's books, paged
                String id = r.param("shelfId");
                for (JsonObject subject : s.list("subjects")) {
                    if (subject.get("id").getAsString().equals(id)) {
                        List<JsonObject> books = books(subject.getAsJsonArray("books"));
                        List<Map<String, Object>> items = dated(s.items(Json.page(books, r), false));
                        items.add(0, Json.map("imageUrl", s.img("cover/" + books.get(0).get("id").getAsInt())));
                        return Json.map("code", "sys-200", "status", 1, "result",
                                Json.map("rf", Json.map("items", items, "haveNextPage", Json.hasNext(books.size(), r))));
                    }
                }
                List<Object> shelves = homeShelves();
                shelves.addAll(finishedShelves());
                for (JsonObject zone : s.list("zones")) {
                    shelves.addAll(zoneShelves(zone));
                }
                for (Object o : shelves) {
                    Map<?, ?> shelf = (Map<?, ?>) o;
                    if (id.equals(shelf.get("shelfId"))) {
                        List<?> items = (List<?>) shelf.get("items");
                        return Json.ok("data", java.util.Collections.singletonList(Json.map("shelfId", id, "shelfName", shelf.get("shelfName"),
                                "items", dated(Json.page(items, r)))), "haveNextPage", Json.hasNext(items.size(), r));
                    }
                }
                return Json.fail("object-not-exist", "书架不存在");
            }
            if (is("/client/recomment/history/sub")) {
                List<Map<String, Object>> subjects = subjects();
                return Json.map("code", "sys-200", "status", 1,
                        "result", Json.map("items", Json.page(subjects, r), "haveNextPage", Json.hasNext(subjects.size(), r)));
            }
            if (is("/apk/paihang/(\\d+)")) {
                // a further page of a rank list
                List<JsonObject> all = s.books(rankOrder(g(1)));
                return Json.ok("data", Json.map("rf", Json.map("items", s.items(Json.page(all, r), false),
                        "haveNextPage", Json.hasNext(all.size(), r))));
            }
            if (is("/all")) {
                // the library: sort, free or paid, updated within updateDay days, then finish, words and order
                long now = System.currentTimeMillis();
                int sort = r.intParam(0, "sort"), days = r.intParam(-1, "updateDay");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject b : s.books("clicks")) {
                    boolean free = true;
                    for (JsonObject c : s.chapters(b)) {
                        free &= Store.price(c) == 0;
                    }
                    if ((sort <= 0 || b.get("sortId").getAsInt() == sort) && (!r.has("free") || r.flag("free") == free)
                            && (days < 0 || now - b.get("updateTime").getAsLong() <= days * 86400000L)) {
                        found.add(b);
                    }
                }
                return Json.ok("data", s.items(Json.page(filterBy(found), r), true));
            }
            if (is("/ios/shelf/get")) {
                // the apps of the named app shelf
                List<Object> apps = new ArrayList<>();
                List<JsonObject> all = s.list("apps");
                for (int i = 0; i < all.size(); i++) {
                    JsonObject app = all.get(i);
                    if (app.get("shelf").getAsString().equals(r.param("shelf"))) {
                        apps.add(Json.map("name", app.get("name").getAsString(), "content", app.get("content").getAsString(),
                                "url", s.base + "/download/" + app.get("apk").getAsString(), "imgUrl", s.base + "/apps/icon/" + i + ".png"));
                    }
                }
                return Json.ok("data", apps);
            }
            if (is("/apps/icon/(\\d+)\\.png")) {
                List<JsonObject> all = s.list("apps");
                return g(1) < all.size() ? Store.png(all.get(g(1)).get("color").getAsString(), 48, 48) : null;
            }
            if (is("/download/(.+\\.apk)")) {
                // an app of the app shelf: a small stand-in file, as for the release
                for (JsonObject app : s.list("apps")) {
                    if (app.get("apk").getAsString().equals(m.group(1))) {
                        return ("package " + m.group(1)).getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
            return null;
        }

        /** the zone that one of its keys names (a template's name, baseplace with its page), or null */
        private JsonObject zone(String key) {
            for (JsonObject zone : s.list("zones")) {
                if (zone.getAsJsonArray("keys").contains(new com.google.gson.JsonPrimitive(key))) {
                    return zone;
                }
            }
            return null;
        }

        /** the store tabs of the zones that have one */
        private List<Object> zoneTabs() {
            List<Object> tabs = new ArrayList<>();
            for (JsonObject zone : s.list("zones")) {
                if (zone.has("tab")) {
                    tabs.add(Json.map("id", zone.get("tab").getAsInt(), "name", zone.get("name").getAsString(), "isShowHot", false));
                }
            }
            return tabs;
        }

        /**
         * A zone's shelves with their settings (layoutId, moreName, pageId...) and their items: the
         * given books, all novels (not comics) that have a field ("all": "finished"), the subjects, or
         * the given entries (their pictures on this server).
         */
        private List<Object> zoneShelves(JsonObject zone) {
            List<Object> shelves = new ArrayList<>();
            for (JsonElement e : zone.getAsJsonArray("shelves")) {
                JsonObject spec = e.getAsJsonObject();
                Map<String, Object> shelf = new java.util.LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> field : spec.entrySet()) {
                    JsonElement v = field.getValue();
                    shelf.put(field.getKey(), v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() ? v.getAsString() : v);
                }
                if (spec.has("subjects")) {
                    shelf.put("items", subjects());
                } else if (spec.has("items")) {
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (JsonElement item : spec.getAsJsonArray("items")) {
                        Map<String, Object> entry = Json.GSON.fromJson(item, Map.class);
                        entry.put("imageUrl", s.base + entry.get("imageUrl"));
                        items.add(entry);
                    }
                    shelf.put("items", items);
                } else if (spec.has("books")) {
                    shelf.put("items", s.items(books(spec.getAsJsonArray("books")), false));
                } else {
                    List<JsonObject> books = new ArrayList<>();
                    for (JsonObject b : s.books("clicks")) {
                        if (b.has(spec.get("all").getAsString()) && !b.get(spec.get("all").getAsString()).getAsString().matches("0|false")) {
                            books.add(b);
                        }
                    }
                    shelf.put("items", s.items(books, false));
                }
                shelves.add(shelf);
            }
            return shelves;
        }

        private List<JsonObject> books(JsonArray ids) {
            List<JsonObject> books = new ArrayList<>();
            for (JsonElement id : ids) {
                books.add(s.book(id.getAsInt()));
            }
            return books;
        }

        /** the data's book lists with their books, as the welfare page, the sign page and 精选书单 read them (ShelfListBean) */
        private List<Map<String, Object>> bookLists() {
            JsonObject clicks = s.data.has("shelfClicks") ? s.data.getAsJsonObject("shelfClicks") : new JsonObject();
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject list : s.list("bookLists")) {
                String id = list.get("id").getAsString();
                out.add(Json.map("shelfId", id, "shelfName", list.get("name").getAsString(), "intro", list.get("intro").getAsString(),
                        "clickNum", String.valueOf(clicks.has(id) ? clicks.get(id).getAsInt() : 0), "allTags", list.get("tags"),
                        "list", s.items(books(list.getAsJsonArray("books")), false)));
            }
            return out;
        }

        /** the items with their update time as the day's text that the 更多 rows show, not milliseconds */
        private <T> List<T> dated(List<T> items) {
            for (T item : items) {
                Object time = ((Map<?, ?>) item).get("updateTime");
                if (time instanceof Long) {
                    ((Map<String, Object>) item).put("updateTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date((Long) time)));
                }
            }
            return items;
        }

        /** the subjects, newest first, as the store's shelf and the past subjects list read them */
        private List<Map<String, Object>> subjects() {
            List<JsonObject> all = s.list("subjects");
            all.sort((x, y) -> y.get("time").getAsString().compareTo(x.get("time").getAsString()));
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject subject : all) {
                String name = subject.get("name").getAsString(), content = subject.get("content").getAsString();
                String img = s.img("cover/" + subject.getAsJsonArray("books").get(0).getAsInt());
                out.add(Json.map("shelfType", "shelf", "url", subject.get("id").getAsString(), "name", name, "bookName", name,
                        "content", content, "imgUrl", img, "iconUrlSmall", img, "imageUrl", img, "sort", "专题", "updateTime", subject.get("time").getAsString()));
            }
            return out;
        }

        // ---------- login, register, user, sign-in, missions, wallet, messages ----------

        private Object account() {
            if (is("/accounts/login/encode")) {
                String account = s.decryptField(r.param("email"));
                String password = s.decryptField(r.param("password"));
                for (JsonObject u : s.list("users")) {
                    boolean named = u.get("account").getAsString().equals(account) || u.has("mobile") && u.get("mobile").getAsString().equals(account);
                    if (named && !u.has("off") && u.has("password") && u.get("password").getAsString().equals(password)) {
                        return login(u);
                    }
                }
                return Json.fail("ac-1", "账号或密码错误");
            }
            if (is("/mobile/send")) {
                // the number comes RSA-encrypted, as the login fields do
                String mobile = String.valueOf(s.decryptField(r.param("mobile")));
                if (!mobile.matches("1\\d{10}")) {
                    return Json.fail("ac-2", "手机号格式不正确");
                }
                String code = String.valueOf(1000 + new java.util.Random().nextInt(9000));
                s.smsCodes.put(mobile, code);
                System.out.println("[book-server] 验证码 " + mobile + ": " + code);
                return Json.ok("message", "验证码已发送");
            }
            if (is("/accounts2/register/encode")) {
                String mobile = s.decryptField(r.param("mobile"));
                String password = s.decryptField(r.param("password"));
                if (mobile == null || password == null || !r.param("code").equals(s.smsCodes.get(mobile))) {
                    return Json.fail("ac-3", "验证码错误");
                }
                if (holder(mobile) != null) {
                    return Json.fail("ac-4", "该手机号已注册");
                }
                s.smsCodes.remove(mobile);
                JsonObject u = Json.GSON.toJsonTree(Json.map("id", s.newId(), "account", mobile, "mobile", mobile, "from", 6, "password", password,
                        "name", "书友" + mobile.substring(7), "sex", 0, "money", 0, "coin", 0, "shell", 0,
                        "shelf", new ArrayList<>(), "signDays", new ArrayList<>(), "bought", new ArrayList<>(),
                        "actions", Json.map())).getAsJsonObject();
                s.data.getAsJsonArray("users").add(u);
                return login(u);
            }
            if (is("/user/homepage/(\\d+)")) {
                JsonObject u = s.user(g(1));
                return u == null ? Json.fail("object-not-exist", "用户不存在") : homePage(u);
            }
            if (is("/user/info") || is("/userinfo")) {
                if (user == null) {
                    return noLogin();
                }
                int unread = 0;
                for (JsonObject msg : myMessages()) {
                    unread += msg.get("read").getAsBoolean() ? 0 : 1;
                }
                // the bound phone number, which the mine tab keeps for user info and young mode; 0 for none
                long bound = text(user, "mobile").isEmpty() ? 0 : Long.parseLong(text(user, "mobile"));
                Map<String, Object> a = Json.ok("userVO", s.userVO(user), "sign", signedToday(),
                        "money", user.get("money").getAsInt(), "coin", user.get("coin").getAsInt(),
                        "shell", user.get("shell").getAsInt(), "sex", user.get("sex").getAsInt(), "noticeCount", unread,
                        "isVip", false, "bound", bound, "monthly", tickets().get("diamond").getAsInt(), "support", tickets().get("support").getAsInt(),
                        "cardNumList", cardNums(),
                        // the mine tab's rows: the gift exchange while the data holds gift codes, the invitation and 提现 while they have their pages
                        "giftExchange", !s.list("giftCodes").isEmpty(), "visitorOpen", s.data.getAsJsonObject("webPages").has("invitation"),
                        "activityStart", s.data.getAsJsonObject("webPages").has("invitation/withdraw"));
                a.putAll(s.userVO(user));
                return a;
            }
            if (is("/sign/info")) {
                if (user == null) {
                    return noLogin();
                }
                // the calendar reads this month's day numbers: signed (and repaired) days, and the days it can still repair
                Map<String, Object> result = Json.map("sign", Json.map("detail", monthDays(true), "repairDetail", monthDays(false)),
                        "remind", user.has("remind") && user.get("remind").getAsBoolean(), "remindTime", "20:00", "isSign", String.valueOf(signedToday()),
                        "lateAward", lateAward(),
                        "allAward", signGifts(), "shelf", Json.map("list", new ArrayList<>()), "shelfList", bookLists().subList(0, 2));
                return Json.map("code", "ob-3", "message", "", "result", result);
            }
            if (is("/sign")) {
                if (user == null) {
                    return noLogin();
                }
                if (signedToday()) {
                    return Json.map("code", "sign-1", "message", "今天已经签到过了", "result", Json.map("awardShellNum", 0));
                }
                user.getAsJsonArray("signDays").add(today());
                shells(10, "签到奖励");
                s.count(user, "sign");
                return Json.map("code", "sign-2", "message", "签到成功", "result", Json.map("awardShellNum", 10));
            }
            if (is("/apk/welfare/page")) {
                Map<String, Object> result = Json.map("notifications", "签到、阅读、收藏、写书评都能领赠币",
                        "classifications", java.util.Arrays.asList(Json.map("type", 1, "name", "书库", "imgUrl", s.img("sort/4")),
                                Json.map("type", 2, "name", "礼品兑换", "imgUrl", s.img("sort/3"))),
                        "buyTop3", s.items(s.books("clicks").subList(0, 3), false), "bales", bales(),
                        "shelfList", bookLists().subList(0, 2), "missions", user == null ? new ArrayList<>() : missions());
                if (user != null) {
                    result.put("signMap", Json.map("lateAward", lateAward(), "allAward", signGifts()));
                }
                return Json.ok("result", result);
            }
            if (is("/mission/info") || is("/mission/receive")) {
                if (user == null) {
                    return noLogin();
                }
                if (r.path.endsWith("receive")) {
                    // the first finished mission not yet claimed pays its prize once
                    for (Map<String, Object> mission : missions()) {
                        if ((Boolean) mission.get("finished") && !(Boolean) mission.get("received")) {
                            grant((Integer) mission.get("prize"), "任务奖励：" + mission.get("name"));
                            s.count(user, "received" + mission.get("id"));
                            break;
                        }
                    }
                }
                List<Map<String, Object>> missions = missions();
                Map<String, Object> current = missions.get(missions.size() - 1);
                for (Map<String, Object> mission : missions) {
                    if (!(Boolean) mission.get("received")) {
                        current = mission;
                        break;
                    }
                }
                int level = missions.indexOf(current) + 1;
                // the book that the task's button opens (read, countdown, comment) or adds to the shelf (collect)
                JsonObject book = s.book((Integer) current.get("bookId"));
                Map<String, Object> result = Json.map("missionType", current.get("type"),
                        "bookId", current.get("bookId"), "bookName", book == null ? "" : book.get("name").getAsString(),
                        "missionStatus", (Boolean) current.get("received") ? 2 : (Boolean) current.get("finished") ? 1 : 0,
                        "level", level, "amount", current.get("prize"), "title", current.get("name"), "s_title", current.get("name"),
                        "desc", "进度 " + current.get("progress") + "/" + current.get("target"),
                        "tooltip", "完成可得" + current.get("prize") + "赠币，进度 " + current.get("progress") + "/" + current.get("target"),
                        "topic", "新手任务（" + level + "/" + missions.size() + "）",
                        "timeLength", 0, "remainTime", 0, "hasNextLevel", level < missions.size(), "popup", false);
                return Json.map("status", true, "code", "sys-200", "result", result);
            }
            if (is("/accounts/(alipay4client|wftpay4client)") || is("/pingan/accounts/wxpay4clientV2")
                    || is("/monthly/buy")) {
                return user == null ? noLogin() : unpaidOrder();
            }
            if (is("/message/type/list")) {
                if (user == null) {
                    return noLogin();
                }
                List<Object> types = new ArrayList<>();
                String[] names = {"通知", "评论与回复", "帮助反馈"};
                int[] values = {1, 2, 4};
                for (int t = 0; t < values.length; t++) {
                    int unread = 0;
                    Map<String, Object> last = null;
                    for (JsonObject msg : myMessages()) {
                        if (msg.get("type").getAsInt() == values[t]) {
                            unread += msg.get("read").getAsBoolean() ? 0 : 1;
                            last = messageItem(msg);
                        }
                    }
                    types.add(Json.map("value", values[t], "desc", names[t], "count", unread, "notice", last));
                }
                return Json.ok("result", types);
            }
            if (is("/message/list")) {
                if (user == null) {
                    return noLogin();
                }
                List<Object> list = new ArrayList<>();
                for (JsonObject msg : myMessages()) {
                    if (!r.has("type") || msg.get("type").getAsString().equals(r.param("type"))) {
                        Map<String, Object> item = messageItem(msg);
                        if (item != null) {
                            list.add(item);
                        }
                        msg.addProperty("read", true);
                    }
                }
                return Json.ok("result", Json.map("totalCount", list.size(), "items", Json.page(list, r)));
            }
            if (is("/message/read/all")) {
                if (user == null) {
                    return noLogin();
                }
                for (JsonObject msg : myMessages()) {
                    msg.addProperty("read", true);
                }
                return Json.ok();
            }
            return null;
        }

        /** each mission with the user's progress, finished and whether its prize was taken */
        private List<Map<String, Object>> missions() {
            List<Map<String, Object>> missions = new ArrayList<>();
            for (JsonObject mission : s.list("missions")) {
                int target = mission.get("target").getAsInt();
                int done = Math.min(target, s.done(user, mission.get("action").getAsString()));
                missions.add(Json.map("id", mission.get("id").getAsInt(), "type", mission.get("type").getAsInt(), "name", mission.get("name").getAsString(),
                        "target", target, "progress", done, "finished", done >= target, "prize", mission.get("prize").getAsInt(),
                        "bookId", mission.has("bookId") ? mission.get("bookId").getAsInt() : 0,
                        "received", s.done(user, "received" + mission.get("id").getAsInt()) > 0));
            }
            return missions;
        }

        /** the next sign gift not yet claimed (the last gift once all are), as the sign screens read it */
        private Map<String, Object> lateAward() {
            int run = user.getAsJsonArray("signDays").size();
            List<Map<String, Object>> gifts = signGifts();
            Map<String, Object> next = gifts.get(gifts.size() - 1);
            for (Map<String, Object> gift : gifts) {
                if ((Integer) gift.get("obtain") != -1) {
                    next = gift;
                    break;
                }
            }
            return Json.map("code", next.get("code"), "desc", "已签到" + run + "天", "description", next.get("description"),
                    "lateDays", Math.max(0, (Integer) next.get("days") - run), "obtain", next.get("obtain"));
        }

        private Map<String, Object> login(JsonObject u) {
            String token = UUID.randomUUID().toString().replace("-", "");
            s.sessions.put(token, u.get("id").getAsInt());
            exchange.getResponseHeaders().add("Set-Cookie", "ud=" + token + "; Path=/");
            Map<String, Object> a = Json.ok("message", "登录成功", "money", u.get("money").getAsInt(),
                    "from", u.has("from") ? u.get("from").getAsInt() : 0, "mobile", u.has("mobile"));
            a.putAll(s.userVO(u));
            return a;
        }

        private static long millis(String time) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
            } catch (java.text.ParseException e) {
                return 0;
            }
        }

        private static String today() {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }

        private boolean signedToday() {
            for (JsonElement d : user.getAsJsonArray("signDays")) {
                if (d.getAsString().equals(today())) {
                    return true;
                }
            }
            return false;
        }

        private List<JsonObject> myMessages() {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject msg : s.list("messages")) {
                // a reply message whose reply is deleted is gone with it
                if (msg.get("userId").getAsInt() == user.get("id").getAsInt() && messageItem(msg) != null) {
                    out.add(msg);
                }
            }
            return out;
        }

        /** gift coins for the user, each grant kept for the gift coin list; they last 30 days */
        private void grant(int amount, String description) {
            user.addProperty("coin", user.get("coin").getAsInt() + amount);
            log("grants").add(Json.GSON.toJsonTree(Json.map("amount", amount, "description", description, "time", today())));
        }

        /** 黑豆 for the user, each kept for the 黑豆 list (shellGrants); they last 30 days */
        private void shells(int amount, String description) {
            user.addProperty("shell", user.get("shell").getAsInt() + amount);
            s.data.getAsJsonArray("shellGrants").add(Json.GSON.toJsonTree(Json.map("userId", user.get("id").getAsInt(), "amount", amount,
                    "description", description, "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "days", 30)));
        }

        /** one of the user's record lists, made on first use */
        private JsonArray log(String key) {
            if (!user.has(key)) {
                user.add(key, new JsonArray());
            }
            return user.getAsJsonArray(key);
        }

        // ---------- gift coins and commands, 黑豆 and withdrawal ----------

        private Object money() {
            if (!is("/coin/detail2|/command/exchange|/beans/.*")) {
                return null;
            }
            if (user == null) {
                return noLogin();
            }
            if (is("/coin/detail2")) {
                List<Object> items = new ArrayList<>();
                String from = r.has("beginDate") ? r.param("beginDate") : "", to = r.has("endDate") ? r.param("endDate") : "";
                for (JsonElement e : log("grants")) {
                    JsonObject g = e.getAsJsonObject();
                    String day = g.get("time").getAsString();
                    if (day.compareTo(from) >= 0 && (to.isEmpty() || day.compareTo(to) <= 0)) {
                        String expires = new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis(day + " 00:00") + 30 * 86400000L));
                        boolean usable = expires.compareTo(today()) > 0;
                        items.add(0, Json.map("amount", g.get("amount").getAsInt(), "originalCoin", g.get("amount").getAsInt(),
                                "effectDays", 30, "expiresTime", expires, "description", g.get("description").getAsString(),
                                "statusDesc", usable ? "可使用" : "已过期", "statusValue", usable ? "ces-1" : "ces-2", "onlyClient", false));
                    }
                }
                return Json.map("status", 1, "result", Json.map("isOpenCommandExchange", true,
                        "rf", Json.map("haveNextPage", Json.hasNext(items.size(), r), "items", Json.page(items, r))));
            }
            if (is("/command/exchange")) {
                // a command from the data set gives its coins once to each user
                for (JsonObject c : s.list("commands")) {
                    if (c.get("name").getAsString().equals(r.param("commandName"))) {
                        if (log("commands").contains(c.get("name"))) {
                            return Json.fail("ce-3", "该口令已兑换过");
                        }
                        log("commands").add(c.get("name"));
                        grant(c.get("coin").getAsInt(), "口令兑换");
                        return Json.map("status", true, "code", "ce-1", "coinAmount", c.get("coin").getAsInt());
                    }
                }
                return Json.fail("ce-2", "口令不存在");
            }
            // 100 黑豆 make 1 元 of cash, which leaves by Alipay in the amounts of WITHDRAW
            int shell = user.get("shell").getAsInt(), cash = user.has("cash") ? user.get("cash").getAsInt() : 0;
            if (is("/beans/balance")) {
                List<Object> types = new ArrayList<>();
                for (int t = 0; t < WITHDRAW.length; t++) {
                    types.add(Json.map("type", t + 1, "money", WITHDRAW[t]));
                }
                return Json.ok("result", Json.map("totalShell", shell, "leftShell", shell % 100, "ratio", 100, "totalMoney", cash,
                        "transMoney", shell / 100, "canModify", !user.has("alipay"), "name", user.has("realName") ? user.get("realName").getAsString() : "",
                        "account", user.has("alipay") ? user.get("alipay").getAsString() : "", "types", types));
            }
            if (is("/beans/change")) {
                if (shell < 100) {
                    return Json.fail("beans-1", "黑豆不足100，不能转换");
                }
                user.addProperty("shell", shell % 100);
                user.addProperty("cash", cash + shell / 100);
                log("cashLog").add(Json.GSON.toJsonTree(Json.map("type", 3, "money", shell / 100, "finishTime", System.currentTimeMillis(),
                        "transformationMoneyLog", Json.map("original", shell - shell % 100, "ratio", 1.0))));
                return Json.ok();
            }
            if (is("/beans/forward/submit")) {
                int type = r.intParam(0, "type");
                if (type < 1 || type > WITHDRAW.length || !r.has("account") || !r.has("name")) {
                    return Json.fail("beans-2", "提现信息不全");
                }
                if (cash < WITHDRAW[type - 1]) {
                    return Json.fail("beans-3", "余额不足");
                }
                user.addProperty("cash", cash - WITHDRAW[type - 1]);
                user.addProperty("alipay", r.param("account"));
                user.addProperty("realName", r.param("name"));
                log("cashLog").add(Json.GSON.toJsonTree(Json.map("type", 2, "money", WITHDRAW[type - 1], "finishTime", System.currentTimeMillis())));
                return Json.ok("message", "提现申请已提交");
            }
            if (is("/beans/forward/shell/list")) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : log("cashLog")) {
                    if (e.getAsJsonObject().get("type").getAsString().equals(r.param("type"))) {
                        list.add(0, e.getAsJsonObject());
                    }
                }
                return Json.ok("result", Json.map("totalPages", Json.pages(list.size(), r), "content", Json.page(list, r)));
            }
            if (is("/beans/forward/list")) {
                // everybody's latest withdrawals, for the notices that roll on the page
                List<Object> list = new ArrayList<>();
                for (JsonObject u : s.list("users")) {
                    for (JsonElement e : u.has("cashLog") ? u.getAsJsonArray("cashLog") : new JsonArray()) {
                        JsonObject c = e.getAsJsonObject();
                        if (c.get("type").getAsInt() == 2) {
                            list.add(Json.map("type", 2, "money", c.get("money").getAsInt(), "finishTime", c.get("finishTime").getAsLong(),
                                    "userVO", Json.map("iconUrl", "/img/user/" + u.get("id").getAsInt() + ".png")));
                        }
                    }
                }
                return Json.ok("result", list);
            }
            return null;
        }

        // ---------- account: profile, password, phone, visitor, log-off, follows, feedback ----------

        private Object profile() {
            if (is("/visitor")) {
                // a visitor gets an account of its own, with neither password nor phone
                int id = s.newId();
                JsonObject u = obj("id", id, "account", "", "name", "游客" + id, "from", 5, "sex", 0, "money", 0, "coin", 0, "shell", 0,
                        "shelf", new ArrayList<>(), "signDays", new ArrayList<>(), "bought", new ArrayList<>(), "actions", Json.map());
                s.data.getAsJsonArray("users").add(u);
                return login(u);
            }
            if (is("/third/part/login")) {
                // no provider can be asked here whether the token is good, so no third-party login passes
                return Json.fail("ac-7", "第三方账号授权未通过验证，请用其他方式登录");
            }
            if (is("/accounts/password/reset")) {
                String mobile = String.valueOf(s.decryptField(r.param("mobile")));
                String password = s.decryptField(r.param("password"));
                JsonObject u = holder(mobile);
                if (u == null) {
                    return Json.fail("ac-8", "该手机号未绑定账号");
                }
                if (!password(password)) {
                    return Json.fail("ac-9", "密码须为6到16位字母或数字");
                }
                if (!codeFor(mobile)) {
                    return Json.fail("ac-3", "验证码错误");
                }
                u.addProperty("password", password);
                return Json.ok("message", "密码已重置");
            }
            if (is("/send/email")) {
                // the check mail goes to the account's e-mail address, which a phone account has not
                if (user == null) {
                    return noLogin();
                }
                String email = user.get("account").getAsString();
                if (!email.contains("@")) {
                    return Json.fail("ac-19", "账号未设置邮箱");
                }
                log("checkMails").add(obj("email", email, "time", now()));
                return Json.ok("message", "验证邮件已发送至" + email);
            }
            if (is("/feedback/add")) {
                if (r.param("content").trim().isEmpty()) {
                    return Json.fail("feedback-1", "请填写反馈内容");
                }
                if (!s.data.has("feedbacks")) {
                    s.data.add("feedbacks", new JsonArray());
                }
                s.data.getAsJsonArray("feedbacks").add(obj("userId", user == null ? 0 : user.get("id").getAsInt(),
                        "content", r.param("content"), "contact", r.param("contact"), "time", now()));
                return Json.ok("message", "反馈成功");
            }
            if (!is("/accounts/(modifyName|modifyIcon|password/modify|set/info/?|logoff|bind/wifi)|/mobile/update|/set/concern")) {
                return null;
            }
            if (user == null) {
                return noLogin();
            }
            if (is("/accounts/modifyName")) {
                String name = r.param("name").trim();
                if (name.isEmpty() || name.length() > 12) {
                    return Json.fail("ac-10", "昵称须为1到12个字");
                }
                for (JsonObject u : s.list("users")) {
                    if (u != user && u.get("name").getAsString().equals(name)) {
                        return Json.fail("ac-11", "该昵称已被使用");
                    }
                }
                user.addProperty("name", name);
                return Json.ok("message", "修改成功", "name", name);
            }
            if (is("/accounts/modifyIcon")) {
                byte[] photo = part("iconfile");
                boolean picture = photo != null && photo.length > 4 && ((photo[0] & 0xff) == 0xff && (photo[1] & 0xff) == 0xd8
                        || (photo[0] & 0xff) == 0x89 && photo[1] == 'P' && photo[2] == 'N' && photo[3] == 'G');
                if (!picture) {
                    return Json.fail("ac-12", "请上传 JPEG 或 PNG 图片");
                }
                String name = user.get("id").getAsInt() + "-" + s.newId();
                s.uploads.put(name, photo);
                user.addProperty("icon", "/img/upload/" + name + ".jpg");
                // the app keeps the message as the icon's path under the image server
                return Json.ok("message", user.get("icon").getAsString());
            }
            if (is("/accounts/password/modify")) {
                String old = s.decryptField(r.param("oldPassword"));
                String password = s.decryptField(r.param("password"));
                if (!user.has("password") || !user.get("password").getAsString().equals(old)) {
                    return Json.fail("ac-13", "原密码错误");
                }
                if (!password(password)) {
                    return Json.fail("ac-9", "密码须为6到16位字母或数字");
                }
                user.addProperty("password", password);
                return Json.ok("message", "密码修改成功");
            }
            if (is("/accounts/set/info/?")) {
                // one or more of birthday (once only), sex, signature and the reading gene ("[1,4,7]", sort type values)
                if (r.has("birthday") && (user.has("birthday") || !r.param("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}"))) {
                    return Json.fail("ac-14", user.has("birthday") ? "生日只能设置一次" : "日期格式不正确");
                }
                if (r.has("sex") && (r.intParam(-1, "sex") < 0 || r.intParam(-1, "sex") > 2)) {
                    return Json.fail("ac-15", "性别不正确");
                }
                if (r.param("signature").length() > 30) {
                    return Json.fail("ac-16", "签名不能超过30个字");
                }
                String gene = r.param("readingGene").replace(" ", "");
                if (r.has("readingGene") && !gene.matches("\\[(\\d+(,\\d+)*)?]")) {
                    return Json.fail("ac-17", "阅读基因格式不正确");
                }
                if (r.has("sex")) {
                    user.addProperty("sex", r.intParam(0, "sex"));
                }
                for (String key : new String[]{"birthday", "signature", "readingGene"}) {
                    if (key.equals("signature") ? r.params.containsKey(key) : r.has(key)) {
                        user.addProperty(key, key.equals("readingGene") ? gene : r.params.get(key).trim());
                    }
                }
                return Json.ok("message", "修改成功", "personality", Json.map("sex", user.get("sex").getAsInt(),
                        "signature", text(user, "signature"), "birthdayStr", text(user, "birthday"), "readingGene", text(user, "readingGene")));
            }
            if (is("/accounts/logoff")) {
                // the account stays only as the author of what it wrote: it can log in no more
                user.addProperty("off", true);
                user.addProperty("name", "已注销用户");
                user.remove("password");
                user.remove("mobile");
                s.sessions.values().removeIf(id -> id == user.get("id").getAsInt());
                return Json.ok("message", "账号已注销");
            }
            if (is("/accounts/bind/wifi")) {
                // the book the app was installed for joins the account's shelf
                JsonObject b = s.book(r.intParam(0, "bookId"));
                if (b == null) {
                    return Json.fail("object-not-exist", "章节或作品不存在");
                }
                if (s.shelfEntry(user, b.get("id").getAsInt()) == null) {
                    user.getAsJsonArray("shelf").add(obj("bookId", b.get("id").getAsInt(), "chapterId", 0, "position", 0));
                }
                return Json.ok();
            }
            if (is("/set/concern")) {
                JsonObject other = s.user(r.intParam(0, "concernId"));
                if (other == null || other == user || other.has("off")) {
                    return Json.fail("concern-1", "请关注非本人的用户");
                }
                // follows are kept in the data's concerns, which the home page and fans lists read
                int me = user.get("id").getAsInt(), them = other.get("id").getAsInt();
                JsonArray concerns = s.data.getAsJsonArray("concerns");
                for (Iterator<JsonElement> it = concerns.iterator(); it.hasNext(); ) {
                    JsonObject c = it.next().getAsJsonObject();
                    if (c.get("userId").getAsInt() == me && c.get("concernId").getAsInt() == them) {
                        it.remove();
                    }
                }
                if (r.flag("isConcern")) {
                    concerns.add(obj("userId", me, "concernId", them));
                }
                return Json.ok("message", r.flag("isConcern") ? "关注成功" : "已取消关注");
            }
            // /mobile/update: type 1 binds a phone (with the account's password), 2 unbinds it, 3 changes it
            int type = r.intParam(0, "type");
            String mobile = String.valueOf(s.decryptField(r.param("mobile")));
            String mine = text(user, "mobile");
            JsonObject other = holder(mobile);
            String refused = type < 1 || type > 3 ? "操作类型不正确"
                    : type == 2 && !mobile.equals(mine) ? "该手机号不是本账号绑定的号码"
                    : type == 2 && mobile.equals(user.get("account").getAsString()) ? "手机号注册的账号不能解绑"
                    : type != 2 && other != null && other != user ? "该手机号已被其他账号使用"
                    : type == 1 && !mine.isEmpty() ? "已绑定手机号，请使用更换手机"
                    : type == 3 && mine.isEmpty() ? "请先绑定手机号" : null;
            String password = s.decryptField(r.param("password"));
            if (refused == null && type == 1 && (user.has("password") ? !user.get("password").getAsString().equals(password) : !password(password))) {
                refused = user.has("password") ? "密码错误" : "密码须为6到16位字母或数字";
            }
            if (refused != null) {
                return Json.fail("ac-18", refused);
            }
            if (!codeFor(mobile)) {
                return Json.fail("ac-3", "验证码错误");
            }
            if (type == 2) {
                user.remove("mobile");
            } else {
                user.addProperty("mobile", mobile);
            }
            if (type == 1 && !user.has("password")) {
                user.addProperty("password", password);
            }
            return Json.ok("message", type == 2 ? "解绑成功" : "绑定成功");
        }

        private static JsonObject obj(Object... keyValues) {
            return Json.GSON.toJsonTree(Json.map(keyValues)).getAsJsonObject();
        }

        private static String text(JsonObject o, String key) {
            return o.has(key) ? o.get(key).getAsString() : "";
        }

        private static boolean password(String password) {
            return password != null && password.matches("[A-Za-z0-9]{6,16}");
        }

        /** the account whose login name or bound phone is the number */
        private JsonObject holder(String mobile) {
            for (JsonObject u : s.list("users")) {
                if (!u.has("off") && (u.get("account").getAsString().equals(mobile) || text(u, "mobile").equals(mobile))) {
                    return u;
                }
            }
            return null;
        }

        /** whether the request's code is the one last sent to the number; a right code is used up */
        private boolean codeFor(String mobile) {
            boolean right = r.param("code").equals(s.smsCodes.get(mobile));
            if (right) {
                s.smsCodes.remove(mobile);
            }
            return right;
        }

        /** the named part of a multipart/form-data body */
        private byte[] part(String name) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.type == null ? "" : r.type);
            if (!boundary.find()) {
                return null;
            }
            // one char a byte, so the parts come back as sent
            String body = new String(r.bytes, StandardCharsets.ISO_8859_1);
            for (String p : body.split(Pattern.quote("--" + boundary.group(1)))) {
                int head = p.indexOf("\r\n\r\n");
                if (head > 0 && p.substring(0, head).contains("name=\"" + name + "\"")) {
                    return p.substring(head + 4, p.endsWith("\r\n") ? p.length() - 2 : p.length()).getBytes(StandardCharsets.ISO_8859_1);
                }
            }
            return null;
        }

        // ---------- welfare: sign gifts, remind and repair, gift codes, novice prize, reading time ----------

        private Object welfare() {
            if (is("/apk/welfare/click/shelf")) {
                // the clicks of a welfare book list, everybody's
                if (!s.data.has("shelfClicks")) {
                    s.data.add("shelfClicks", new JsonObject());
                }
                JsonObject clicks = s.data.getAsJsonObject("shelfClicks");
                String id = r.param("shelfId");
                clicks.addProperty(id, (clicks.has(id) ? clicks.get(id).getAsInt() : 0) + 1);
                return Json.ok("code", "ob-3", "clickNum", clicks.get(id).getAsInt());
            }
            if (is("/mission/update/time")) {
                // a reading time report, signed by the app with the user id, the device and the time
                String sign = Store.md5((user == null ? 0 : user.get("id").getAsInt()) + "_" + r.param("deviceId")
                        + "_SIGN_SALT_PLACEHOLDER_" + r.param("timestamp"));
                if (!sign.equals(r.param("sign"))) {
                    Map<String, Object> a = Json.fail("mission-1", "校验失败");
                    a.put("result", Json.map("timer", false));
                    return a;
                }
                if (user != null) {
                    s.count(user, "readTime");
                }
                return Json.ok("result", Json.map("timer", true));
            }
            if (!is("/sign/(remind|repair|gift/receive)|/apk/user/get/have/award|/apk/welfare/redeem/code|/mission/(prize|share/success)")) {
                return null;
            }
            if (user == null) {
                return noLogin();
            }
            if (is("/sign/remind")) {
                user.addProperty("remind", !(user.has("remind") && user.get("remind").getAsBoolean()));
                return Json.ok("code", "ob-3", "remind", user.get("remind").getAsBoolean());
            }
            if (is("/sign/repair")) {
                // a day of this month missed: a repair card pays for it, else the set price in coins
                String day = r.param("time");
                if (!repairable().contains(day)) {
                    return Json.map("status", false, "code", "sign-7", "message", "这一天不能补签");
                }
                JsonObject card = null;
                for (JsonObject c : myCards()) {
                    card = card == null && "REPLENISH".equals(c.get("enumCardType").getAsString()) && "VALID".equals(status(c)) ? c : card;
                }
                if (card != null) {
                    card.addProperty("used", true);
                    cardLog("使用补签卡补签" + day);
                } else if (!s.pay(user, s.data.get("signRepairPrice").getAsInt())) {
                    return Json.map("status", false, "code", "sign-9", "message", "余额不足，请充值");
                }
                log("repairDays").add(day);
                shells(10, "补签奖励");
                return Json.map("status", true, "code", "sign-8", "message", "补签成功", "result", Json.map("awardShellNum", 10));
            }
            if (is("/sign/gift/receive")) {
                for (Map<String, Object> gift : signGifts()) {
                    if (String.valueOf(gift.get("code")).equals(r.param("conditionValue"))) {
                        if ((Integer) gift.get("obtain") != 1) {
                            return Json.map("status", false, "code", "sign-5",
                                    "message", (Integer) gift.get("obtain") == -1 ? "该礼包已领取过" : "签到天数还不够哦");
                        }
                        log("signGiftsTaken").add((Integer) gift.get("code"));
                        grant((Integer) gift.get("coin"), (String) gift.get("desc"));
                        for (int i = 0; i < (Integer) gift.get("card"); i++) {
                            giveCard("LOTTERY", null);
                        }
                        return Json.map("status", true, "code", "sign-4", "message", "领取成功", "result", Json.map("desc", gift.get("desc"),
                                "coinNum", gift.get("coin"), "cardNum", gift.get("card")));
                    }
                }
                return Json.map("status", false, "code", "sign-5", "message", "礼包不存在");
            }
            if (is("/apk/user/get/have/award")) {
                // whether a sign gift or a finished task waits to be claimed
                boolean award = false;
                for (Map<String, Object> gift : signGifts()) {
                    award |= (Integer) gift.get("obtain") == 1;
                }
                for (Map<String, Object> mission : missions()) {
                    award |= (Boolean) mission.get("finished") && !(Boolean) mission.get("received");
                }
                return Json.ok("result", award);
            }
            if (is("/apk/welfare/redeem/code")) {
                // the app signs the request with the user id and the device it sends
                if (!Store.md5(user.get("id").getAsInt() + "_" + r.param("deviceId") + "_SIGN_SECRET_PLACEHOLDER").equals(r.param("sign"))) {
                    return Json.fail("eem-1", "校验失败，请重试");
                }
                for (JsonObject c : s.list("giftCodes")) {
                    if (c.get("code").getAsString().equalsIgnoreCase(r.param("code").trim())) {
                        if (log("giftCodes").contains(c.get("code"))) {
                            return Json.fail("eem-4", "该兑换码已经兑换过了");
                        }
                        log("giftCodes").add(c.get("code"));
                        int type = c.get("type").getAsInt();
                        JsonObject b = c.has("bookId") ? s.book(c.get("bookId").getAsInt()) : null;
                        if (b != null) {
                            // type 150: the book reads free for a day
                            log("freeReads").add(obj("bookId", b.get("id").getAsInt(), "until", System.currentTimeMillis() + 86400000L));
                        } else {
                            grant(c.get("num").getAsInt(), "兑换码兑换");
                        }
                        return Json.map("status", true, "code", "eem-3", "message", "兑换成功", "result", Json.map("num", c.has("num") ? c.get("num").getAsInt() : 0,
                                "objectType", Json.map("value", type), "bookId", b == null ? 0 : b.get("id").getAsInt(),
                                "bookName", b == null ? "" : b.get("name").getAsString(),
                                "isFollow", b != null && s.shelfEntry(user, b.get("id").getAsInt()) != null ? 1 : -1));
                    }
                }
                return Json.fail("eem-2", "兑换码不存在");
            }
            if (is("/mission/prize")) {
                // the prize of the first finished task not yet claimed, once
                List<Map<String, Object>> missions = missions();
                for (Map<String, Object> mission : missions) {
                    if ((Boolean) mission.get("finished") && !(Boolean) mission.get("received")) {
                        grant((Integer) mission.get("prize"), "任务奖励：" + mission.get("name"));
                        s.count(user, "received" + mission.get("id"));
                        boolean next = false;
                        for (Map<String, Object> other : missions()) {
                            next |= !(Boolean) other.get("received");
                        }
                        return Json.map("status", true, "code", "sys-200", "message", "领取成功", "result", Json.map("missionType", mission.get("type"),
                                "missionStatus", 2, "level", missions.indexOf(mission) + 1, "amount", mission.get("prize"),
                                "title", mission.get("name"), "s_title", mission.get("name"), "hasNextLevel", next, "popup", false));
                    }
                }
                return Json.fail("mission-2", "没有可领取的奖励");
            }
            // /mission/share/success: a share, counted towards share tasks
            s.count(user, "share");
            return Json.ok();
        }

        /** each sign gift of the data with obtain: -1 claimed, 1 claimable (enough days signed), 0 not yet */
        private List<Map<String, Object>> signGifts() {
            int run = user.getAsJsonArray("signDays").size();
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject g : s.list("signGifts")) {
                int days = g.get("days").getAsInt(), coin = g.get("coin").getAsInt(), card = g.get("card").getAsInt();
                out.add(Json.map("code", g.get("code").getAsInt(), "days", days, "desc", g.get("desc").getAsString(),
                        "description", "签到" + days + "天得" + coin + "赠币" + (card > 0 ? "和" + card + "张抽奖券" : ""), "coin", coin, "card", card,
                        "obtain", log("signGiftsTaken").contains(g.get("code")) ? -1 : run >= days ? 1 : 0));
            }
            return out;
        }

        /** this month's days before today neither signed nor repaired, as yyyy-MM-dd */
        private List<String> repairable() {
            List<String> out = new ArrayList<>();
            for (int day = 1; day < Integer.parseInt(today().substring(8)); day++) {
                String date = today().substring(0, 8) + (day < 10 ? "0" : "") + day;
                if (!user.getAsJsonArray("signDays").contains(new com.google.gson.JsonPrimitive(date)) && !log("repairDays").contains(new com.google.gson.JsonPrimitive(date))) {
                    out.add(date);
                }
            }
            return out;
        }

        /** this month's day numbers as the calendar reads them ("1,5,12"): the signed and repaired days, or those to repair */
        private String monthDays(boolean signed) {
            List<String> days = new ArrayList<>();
            List<JsonElement> dates = new ArrayList<>();
            if (signed) {
                user.getAsJsonArray("signDays").forEach(dates::add);
                log("repairDays").forEach(dates::add);
            } else {
                repairable().forEach(d -> dates.add(new com.google.gson.JsonPrimitive(d)));
            }
            for (JsonElement d : dates) {
                if (d.getAsString().startsWith(today().substring(0, 8))) {
                    days.add(String.valueOf(Integer.parseInt(d.getAsString().substring(8))));
                }
            }
            return String.join(",", days);
        }

        // ---------- wallet records: purchases, donations, prizes and recharges; orders; 黑豆 grants ----------

        private Object wallet() {
            if (!is("/accounts/pay/(history.*|order)|/shell/list")) {
                return null;
            }
            if (user == null) {
                return noLogin();
            }
            if (is("/shell/list")) {
                List<Object> items = new ArrayList<>();
                for (JsonObject g : s.list("shellGrants")) {
                    if (g.get("userId").getAsInt() == user.get("id").getAsInt() && within(millis(g.get("time").getAsString()))) {
                        long time = millis(g.get("time").getAsString());
                        items.add(0, Json.map("description", g.get("description").getAsString(), "amount", g.get("amount").getAsInt(),
                                "updateTime", time, "expiresTime", time + g.get("days").getAsInt() * 86400000L));
                    }
                }
                return Json.ok("data", Json.map("haveNextPage", Json.hasNext(items.size(), r), "items", Json.page(items, r)));
            }
            if (is("/accounts/pay/order")) {
                // the user's recharge orders: paid ones (type 1) and those never paid (4)
                List<Object> orders = new ArrayList<>();
                for (JsonObject o : s.list("recharges")) {
                    if (o.get("userId").getAsInt() == user.get("id").getAsInt() && within(millis(o.get("time").getAsString()))) {
                        orders.add(0, Json.map("id", o.get("id").getAsString(), "type", o.get("paid").getAsBoolean() ? 1 : 4,
                                "createTime", o.get("time").getAsString(), "operatorName", o.get("operatorName").getAsString(),
                                "money", o.get("money").getAsDouble(), "realBi", o.get("money").getAsInt() * 100));
                    }
                }
                return Json.ok("datas", Json.page(orders, r));
            }
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject o : s.list("recharges")) {
                if (o.get("userId").getAsInt() == user.get("id").getAsInt() && o.get("paid").getAsBoolean()) {
                    records.add(obj("type", 1, "bookId", 0, "bookName", "", "count", 1, "amount", o.get("money").getAsInt() * 100, "coin", 0,
                            "content", "充值（" + o.get("operatorName").getAsString() + "）", "time", millis(o.get("time").getAsString())));
                }
            }
            log("payLog").forEach(e -> records.add(e.getAsJsonObject()));
            records.removeIf(e -> !within(e.get("time").getAsLong()));
            java.util.Collections.reverse(records);
            if (is("/accounts/pay/history")) {
                // one row a record kind and coin kind (1 岩币, 2 赠币), its amounts summed
                Map<String, Map<String, Object>> rows = new java.util.LinkedHashMap<>();
                for (JsonObject e : records) {
                    int coin = e.get("coin").getAsInt(), money = e.get("amount").getAsInt() - coin;
                    for (int kind = 1; kind <= 2; kind++) {
                        int part = kind == 1 ? money : coin;
                        String key = e.get("type").getAsInt() + "/" + kind;
                        if (part != 0) {
                            Map<String, Object> row = rows.containsKey(key) ? rows.get(key)
                                    : Json.map("value", e.get("type").getAsInt(), "desc", consumeName(e.get("type").getAsInt()), "coinType", kind, "price", 0);
                            row.put("price", (Integer) row.get("price") + part);
                            rows.put(key, row);
                        }
                    }
                }
                return Json.ok("datas", new ArrayList<>(rows.values()));
            }
            if (is("/accounts/pay/history/(\\d+)/detail")) {
                // the chapter purchases of the kind, one row a book
                Map<Integer, Map<String, Object>> books = new java.util.LinkedHashMap<>();
                for (JsonObject e : records) {
                    int bookId = e.get("bookId").getAsInt();
                    if (e.get("type").getAsInt() == g(1) && bookId != 0) {
                        Map<String, Object> row = books.containsKey(bookId) ? books.get(bookId) : Json.map("bookId", bookId,
                                "bookName", e.get("bookName").getAsString(), "type", 0, "count", 0, "price", 0,
                                "createTime", e.get("time").getAsLong(), "shellExchange", false);
                        row.put("count", (Integer) row.get("count") + e.get("count").getAsInt());
                        row.put("price", (Integer) row.get("price") - e.get("amount").getAsInt());
                        books.put(bookId, row);
                    }
                }
                return Json.map("status", true, "code", "sys-200", "datas", Json.map("items", Json.page(new ArrayList<>(books.values()), r)));
            }
            // /accounts/pay/history/detail2/{type}: the records of a kind; .../book/{id}/detail: a book's chapter purchases
            boolean ofBook = is("/accounts/pay/history/book/(\\d+)/detail");
            int wanted = ofBook || is("/accounts/pay/history/detail2/(\\d+)") ? g(1) : -1;
            List<Object> rows = new ArrayList<>();
            for (JsonObject e : records) {
                int type = e.get("type").getAsInt();
                if (ofBook ? e.get("bookId").getAsInt() == wanted && (type == 2 || type == 30) : type == wanted) {
                    int coin = e.get("coin").getAsInt();
                    rows.add(Json.map("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(e.get("time").getAsLong())),
                            "content", (e.get("bookName").getAsString().isEmpty() ? "" : "《" + e.get("bookName").getAsString() + "》")
                                    + e.get("content").getAsString() + (e.get("count").getAsInt() > 1 ? " ×" + e.get("count").getAsInt() : ""),
                            "price", e.get("amount").getAsInt(), "remark", coin == 0 ? null : "其中赠币" + Math.abs(coin)));
                }
            }
            return wanted < 0 ? null : Json.map("result", true, "status", true, "code", "sys-200", "datas", Json.page(rows, r));
        }

        /** whether the time falls within the request's begin and end dates (yyyy-MM-dd, both days included) */
        private boolean within(long time) {
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
            String from = r.param("begindate") + r.param("beginDate"), to = r.param("enddate") + r.param("endDate");
            return day.compareTo(from) >= 0 && (to.isEmpty() || day.compareTo(to) <= 0);
        }

        /** EnumConsumeType's words for the record kinds kept here */
        private static String consumeName(int type) {
            switch (type) {
                case 1:
                    return "充值";
                case 2:
                    return "小说章节购买";
                case 3:
                    return "捧场";
                case 14:
                    return "抽奖奖品";
                case 26:
                    return "优惠套餐购买";
                case 30:
                    return "漫画章节购买";
                default:
                    return "漫画打赏";
            }
        }

        /** a recharge is ordered and kept unpaid: no payment service answers here */
        private Map<String, Object> unpaidOrder() {
            if (!r.path.equals("/monthly/buy") && r.intParam(0, "amount") > 0) {
                s.data.getAsJsonArray("recharges").add(obj("id", "R" + s.newId(), "userId", user.get("id").getAsInt(), "money", r.intParam(0, "amount"),
                        "operatorName", r.path.contains("alipay") ? "支付宝" : "微信", "time", now(), "paid", false));
            }
            return Json.fail("pay-unpaid", "支付未完成");
        }

        // ---------- cards and coupons, votes and their tickets, book bales ----------

        private Object cards() {
            if (is("/bookbale")) {
                List<Map<String, Object>> bales = bales();
                return Json.ok("data", Json.map("items", Json.page(bales, r), "haveNextPage", Json.hasNext(bales.size(), r)));
            }
            if (is("/isSale/(\\d+)")) {
                // the reader's offer: the first bale that holds the book
                for (JsonObject b : s.list("bales")) {
                    if (b.getAsJsonArray("bookIds").contains(new com.google.gson.JsonPrimitive(g(1)))) {
                        return Json.map("status", true, "code", 1, "type", 3, "baleId", b.get("id").getAsInt(), "message", "这本书参与组合套餐优惠");
                    }
                }
                return Json.map("status", true, "code", 0, "message", "这本书暂无活动");
            }
            if (!is("/card/.+|/boughtbale|/coupon/\\d+|/buy/bale/\\d+/\\d+")) {
                return null;
            }
            if (user == null) {
                return noLogin();
            }
            if (is("/card/list")) {
                List<Object> items = new ArrayList<>();
                for (JsonObject c : myCards()) {
                    if (!r.has("type") || r.param("type").equals(c.get("enumCardType").getAsString())) {
                        items.add(0, card(c));
                    }
                }
                return Json.ok("haveNextPage", Json.hasNext(items.size(), r), "items", Json.page(items, r));
            }
            if (is("/card/log")) {
                List<Object> items = new ArrayList<>();
                log("cardLog").forEach(e -> items.add(0, e));
                return Json.ok("haveNextPage", Json.hasNext(items.size(), r), "items", Json.page(items, r));
            }
            if (is("/card/result/(\\d+)")) {
                // what the user's last scratch card of that lottery won
                JsonObject last = null;
                for (JsonObject c : myCards()) {
                    if (c.has("usedTime") && c.has("lotteryId") && c.get("lotteryId").getAsInt() == g(1)
                            && (last == null || c.get("usedTime").getAsLong() >= last.get("usedTime").getAsLong())) {
                        last = c;
                    }
                }
                return last == null ? Json.fail("card-2", "没有刮开的刮刮卡") : Json.ok("giftId", last.get("giftId").getAsInt(),
                        "gift", Json.map("awardCount", last.has("awardCount") ? last.get("awardCount").getAsInt() : 0));
            }
            if (is("/card/vip/discount/(\\d+)")) {
                JsonObject c = myCard(g(1), "VIP_DISCOUNT");
                if (c == null) {
                    return Json.fail("card-1", "卡券已使用或已过期");
                }
                c.addProperty("used", true);
                long from = Math.max(System.currentTimeMillis(), user.has("vipUntil") ? user.get("vipUntil").getAsLong() : 0);
                user.addProperty("vipUntil", from + c.get("days").getAsInt() * 86400000L);
                cardLog("使用" + c.get("days").getAsInt() + "天包月体验券");
                return Json.ok();
            }
            if (is("/card/(\\d+)/(\\d+)")) {
                // scratching a card of an author task (lottery): its prize, from the data's card prizes, is paid once
                JsonObject c = myCard(g(2), "AUTHOR_LOTTERY");
                if (c == null || c.get("lotteryId").getAsInt() != g(1)) {
                    return Json.fail("card-1", "刮刮卡已使用或已过期");
                }
                JsonObject prize = null;
                for (JsonObject p : s.list("cardPrizes")) {
                    prize = p.get("lotteryId").getAsInt() == g(1) ? p : prize;
                }
                c.addProperty("used", true);
                c.addProperty("usedTime", System.currentTimeMillis());
                c.addProperty("giftId", prize == null ? 0 : prize.get("giftId").getAsInt());
                if (prize != null) {
                    int award = prize.get("awardCount").getAsInt();
                    c.addProperty("awardCount", award);
                    user.addProperty("money", user.get("money").getAsInt() + award);
                    s.record(user, 14, null, 1, award, 0, "刮刮卡奖品");
                }
                cardLog(prize == null ? "刮刮卡：未中奖" : "刮刮卡：获得" + prize.get("awardCount").getAsInt() + "岩币");
                return Json.ok("message", String.valueOf(g(1)));
            }
            if (is("/boughtbale")) {
                List<Object> bought = new ArrayList<>();
                for (JsonElement e : log("bales")) {
                    JsonObject b = s.find("bales", e.getAsJsonObject().get("baleId").getAsInt());
                    if (e.getAsJsonObject().get("until").getAsLong() > System.currentTimeMillis()) {
                        bought.add(0, Json.map("name", b.get("name").getAsString(), "endTime", e.getAsJsonObject().get("until").getAsLong(),
                                "bookList", bale(b).get("bookList")));
                    }
                }
                return Json.ok("data", bought);
            }
            if (is("/coupon/(\\d+)")) {
                // the user's coupons that the bale of this price can take
                JsonObject b = null;
                for (JsonObject bale : s.list("bales")) {
                    b = bale.getAsJsonObject("price").get("id").getAsInt() == g(1) ? bale : b;
                }
                if (b == null) {
                    return Json.fail("object-not-exist", "套餐不存在");
                }
                List<Object> usable = new ArrayList<>();
                for (JsonObject c : myCards()) {
                    if (coupon(c, b)) {
                        usable.add(Json.map("id", c.get("id").getAsInt(), "price", c.get("price").getAsString(), "minmum", c.get("minmum").getAsString()));
                    }
                }
                return Json.ok("result", usable);
            }
            if (!is("/buy/bale/(\\d+)/(\\d+)")) {
                return null;
            }
            // a bale is paid in coins (gift coins first), less a coupon's value
            JsonObject b = s.find("bales", g(1));
            JsonObject p = b == null ? null : b.getAsJsonObject("price");
            long now = System.currentTimeMillis();
            if (p == null || p.get("id").getAsInt() != g(2)) {
                return Json.fail("object-not-exist", "套餐不存在");
            }
            if (now < millis(p.get("begin").getAsString()) || now > millis(p.get("end").getAsString())) {
                return Json.fail("bale-1", "套餐不在活动时间内");
            }
            if ((Boolean) bale(b).get("bought")) {
                return Json.fail("bale-2", "您已购买过该套餐");
            }
            JsonObject coupon = r.has("cardId") ? myCard(r.intParam(0, "cardId"), "DISCOUNT") : null;
            if (r.has("cardId") && (coupon == null || !coupon(coupon, b))) {
                return Json.fail("bale-3", "优惠券不可用");
            }
            int price = Math.max(0, coins(p.get("price").getAsString()) - (coupon == null ? 0 : coins(coupon.get("price").getAsString())));
            if (!s.pay(user, price, 26, null, 1, "《" + b.get("name").getAsString() + "》组合套餐")) {
                Map<String, Object> a = Json.fail("pay-1", "您余额不足，请充值");
                a.put("price", price);
                return a;
            }
            if (coupon != null) {
                coupon.addProperty("used", true);
                cardLog("购买《" + b.get("name").getAsString() + "》使用" + coupon.get("price").getAsString() + "元组合满减券");
            }
            long until = now + p.get("effectiveDate").getAsInt() * 86400000L;
            log("bales").add(obj("baleId", b.get("id").getAsInt(), "priceId", p.get("id").getAsInt(), "time", now, "until", until));
            for (JsonElement id : b.getAsJsonArray("bookIds")) {
                log("freeReads").add(obj("bookId", id.getAsInt(), "until", until));
            }
            return Json.ok("message", "购买成功", "price", price, "coin", user.get("coin").getAsInt(), "balance", user.get("money").getAsInt() / 100.0);
        }

        /** a price in 元 ("1.50") as coins (150) */
        private static int coins(String price) {
            return (int) Math.round(Double.parseDouble(price) * 100);
        }

        /** a bale as the welfare page and the discount screens read it, bought meaning bought and still running */
        private Map<String, Object> bale(JsonObject b) {
            JsonObject p = b.getAsJsonObject("price");
            List<Object> books = new ArrayList<>();
            for (JsonElement id : b.getAsJsonArray("bookIds")) {
                books.add(Json.map("id", id.getAsInt(), "name", s.book(id.getAsInt()).get("name").getAsString(), "cover", s.img("cover/" + id.getAsInt())));
            }
            boolean bought = false;
            for (JsonElement e : user == null ? new JsonArray() : log("bales")) {
                bought |= e.getAsJsonObject().get("baleId").getAsInt() == b.get("id").getAsInt()
                        && e.getAsJsonObject().get("until").getAsLong() > System.currentTimeMillis();
            }
            return Json.map("id", b.get("id").getAsInt(), "name", b.get("name").getAsString(), "description", b.get("description").getAsString(),
                    "originalPrice", b.get("originalPrice").getAsString(), "bought", bought, "bookList", books,
                    "balePrice", Json.map("id", p.get("id").getAsInt(), "price", p.get("price").getAsString(),
                            "beginTime", millis(p.get("begin").getAsString()), "endTime", millis(p.get("end").getAsString()),
                            "effectiveDate", p.get("effectiveDate").getAsInt()));
        }

        private List<Map<String, Object>> bales() {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject b : s.list("bales")) {
                out.add(bale(b));
            }
            return out;
        }

        /** whether the card is a valid coupon of the user that the bale's price reaches */
        private boolean coupon(JsonObject c, JsonObject bale) {
            return "DISCOUNT".equals(c.get("enumCardType").getAsString()) && "VALID".equals(status(c))
                    && coins(c.get("minmum").getAsString()) <= coins(bale.getAsJsonObject("price").get("price").getAsString());
        }

        /** the user's valid cards, counted by kind as the mine tab reads them */
        private List<Map<String, Object>> cardNums() {
            Map<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (JsonObject c : myCards()) {
                if ("VALID".equals(status(c))) {
                    counts.merge(c.get("enumCardType").getAsString(), 1, Integer::sum);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            counts.forEach((type, num) -> out.add(Json.map("type", type, "num", num)));
            return out;
        }

        private List<JsonObject> myCards() {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.list("cards")) {
                if (c.get("userId").getAsInt() == user.get("id").getAsInt()) {
                    out.add(c);
                }
            }
            return out;
        }

        /** the user's valid card of that id and type */
        private JsonObject myCard(int id, String type) {
            for (JsonObject c : myCards()) {
                if (c.get("id").getAsInt() == id && type.equals(c.get("enumCardType").getAsString()) && "VALID".equals(status(c))) {
                    return c;
                }
            }
            return null;
        }

        private static String status(JsonObject c) {
            return c.has("used") ? "USED" : millis(c.get("finish").getAsString()) < System.currentTimeMillis() ? "VOID" : "VALID";
        }

        /** a card as the card centre reads it; a coupon's terms go in description as JSON */
        private Map<String, Object> card(JsonObject c) {
            return Json.map("id", c.get("id").getAsInt(), "enumCardType", c.get("enumCardType").getAsString(), "enumCardStatus", status(c),
                    "finishTime", millis(c.get("finish").getAsString()), "days", c.has("days") ? c.get("days").getAsInt() : 0,
                    "description", c.has("price") ? Json.GSON.toJson(Json.map("minmum", c.get("minmum").getAsInt(), "price", c.get("price").getAsInt())) : "",
                    "fromObject", Json.map("lotteryId", c.has("lotteryId") ? c.get("lotteryId").getAsInt() : 0,
                            "book", Json.map("name", text(c, "bookName"))));
        }

        /** a new card of the user, good for a week: an author task's scratch card, or a lottery ticket */
        private void giveCard(String type, JsonObject task) {
            JsonObject c = obj("id", s.newId(), "userId", user.get("id").getAsInt(), "enumCardType", type,
                    "finish", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 7 * 86400000L)));
            if (task != null) {
                c.addProperty("lotteryId", task.get("id").getAsInt());
                c.addProperty("bookName", s.book(task.get("bookId").getAsInt()).get("name").getAsString());
            }
            s.data.getAsJsonArray("cards").add(c);
            cardLog(task == null ? "获得抽奖券" : "获得刮刮卡（《" + text(c, "bookName") + "》作者任务）");
        }

        private void cardLog(String content) {
            log("cardLog").add(obj("content", content, "createTime", System.currentTimeMillis()));
        }

        /** the user's recommendation (support) and diamond tickets; none where the data gives none */
        private JsonObject tickets() {
            for (JsonObject t : s.list("tickets")) {
                if (t.get("userId").getAsInt() == user.get("id").getAsInt()) {
                    return t;
                }
            }
            JsonObject t = obj("userId", user.get("id").getAsInt(), "support", 0, "diamond", 0);
            s.data.getAsJsonArray("tickets").add(t);
            return t;
        }

        /**
         * Takes one ticket of the kind for a vote on the book (false when there is none). The votes
         * count towards the book's running author tasks of that kind: each time a task's number is
         * reached it gives its scratch card (once only, unless it repeats).
         */
        private boolean spendTicket(JsonObject b, String field) {
            JsonObject t = tickets();
            if (t.get(field).getAsInt() <= 0) {
                return false;
            }
            t.addProperty(field, t.get(field).getAsInt() - 1);
            int bookId = b.get("id").getAsInt();
            s.count(user, field + bookId);
            long now = System.currentTimeMillis();
            for (JsonObject task : s.list("authorMissions")) {
                if (task.get("bookId").getAsInt() != bookId || (task.get("type").getAsInt() == 1) != "support".equals(field)
                        || now < millis(task.get("start").getAsString()) || now > millis(task.get("end").getAsString())) {
                    continue;
                }
                int reached = s.done(user, field + bookId) / task.get("number").getAsInt();
                int given = 0;
                for (JsonObject c : myCards()) {
                    given += c.has("lotteryId") && c.get("lotteryId").getAsInt() == task.get("id").getAsInt() ? 1 : 0;
                }
                for (; given < (task.get("repeat").getAsBoolean() ? reached : Math.min(1, reached)); given++) {
                    giveCard("AUTHOR_LOTTERY", task);
                }
            }
            return true;
        }

        // ---------- author tasks and their ticket ranks ----------

        private Object authorTasks() {
            if (is("/apk/author/mission")) {
                List<JsonObject> all = s.list("authorMissions");
                List<Object> items = new ArrayList<>();
                for (JsonObject t : all) {
                    JsonObject b = s.book(t.get("bookId").getAsInt());
                    long start = millis(t.get("start").getAsString());
                    items.add(Json.map("bookId", b.get("id").getAsInt(), "type", t.get("type").getAsInt(), "number", t.get("number").getAsInt(),
                            "status2", start > System.currentTimeMillis() ? 1 : 0, "startTime", start, "endTime", millis(t.get("end").getAsString()),
                            "follow", user != null && s.shelfEntry(user, b.get("id").getAsInt()) != null,
                            "book", Json.map("missionId", t.get("id").getAsInt(), "name", b.get("name").getAsString(),
                                    "iconUrlSmall", "/img/cover/" + b.get("id").getAsInt() + ".png", "mtb", t.get("mtb").getAsInt(),
                                    "extra", Json.map("days", t.get("days").getAsInt())),
                            "userVO", Json.map("name", b.get("author").getAsString())));
                }
                return Json.map("status", true, "data", Json.map("pageCount", Json.pages(items.size(), r), "items", Json.page(items, r)),
                        "rank", Json.map("support", Json.map("rankList", taskRank("support")), "monthly", Json.map("rankList", taskRank("diamond"))));
            }
            if (is("/apk/author/mission/rank/(\\d+)")) {
                List<Map<String, Object>> rank = taskRank(g(1) == 1 ? "support" : "diamond");
                return Json.map("status", true, "rankMap", Json.map("pageCount", Json.pages(rank.size(), r), "rankListX", Json.page(rank, r)));
            }
            if (is("/apk/author/mission/(\\d+)")) {
                JsonObject t = s.find("authorMissions", g(1));
                if (t == null) {
                    return Json.fail("object-not-exist", "任务不存在");
                }
                JsonObject b = s.book(t.get("bookId").getAsInt());
                return Json.ok("data", Json.map("book", Json.map("id", b.get("id").getAsInt(), "name", b.get("name").getAsString(),
                        "iconUrlSmall", s.img("cover/" + b.get("id").getAsInt()), "summary", b.get("intro").getAsString()),
                        "userVO", Json.map("name", b.get("author").getAsString()), "award", t.get("award").getAsString(),
                        "content", t.get("content").getAsString(), "startTime", millis(t.get("start").getAsString()),
                        "endTime", millis(t.get("end").getAsString()), "repeat", t.get("repeat").getAsBoolean()));
            }
            return null;
        }

        /** the books that have author tasks, by their tickets of the given kind, most first */
        private List<Map<String, Object>> taskRank(String tickets) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject b : s.books(tickets)) {
                for (JsonObject t : s.list("authorMissions")) {
                    if (t.get("bookId").getAsInt() == b.get("id").getAsInt()) {
                        int id = b.get("id").getAsInt();
                        out.add(Json.map("bookId", id, "bookName", b.get("name").getAsString(), "imageUrl", s.img("cover/" + id),
                                "userName", b.get("author").getAsString(), "bookTickets", b.get(tickets).getAsInt()));
                        break;
                    }
                }
            }
            return out;
        }

        // ---------- user home page, follows and fans, reply messages, chapter-end ad, web pages, chat robot, share text ----------

        private Object homeAndPages() {
            if (is("/user/(concern|fans)/(\\d+)")) {
                // whom the user follows, or who follows the user; concern: whether the asking user follows them
                List<Map<String, Object>> items = new ArrayList<>();
                for (JsonObject u : follows(g(2), m.group(1).equals("concern"))) {
                    items.add(Json.map("userVO", homeVO(u), "concern", user != null && follows(user.get("id").getAsInt(), true).contains(u)));
                }
                return Json.ok("items", Json.page(items, r), "haveNextPage", Json.hasNext(items.size(), r), "totalCount", items.size());
            }
            if (is("/user/comment/(\\d+)")) {
                // the user's reviews, newest first
                List<Map<String, Object>> items = new ArrayList<>();
                for (JsonObject rv : s.list("reviews")) {
                    JsonObject b = s.book(rv.get("bookId").getAsInt());
                    if (rv.get("userId").getAsInt() == g(1) && b != null) {
                        JsonObject u = s.user(g(1));
                        items.add(0, Json.map("id", rv.get("id").getAsInt(), "bookId", b.get("id").getAsInt(), "bookName", b.get("name").getAsString(),
                                "userName", u.get("name").getAsString(), "userIcon", "/img/user/" + g(1) + ".png", "name", rv.get("content").getAsString(),
                                "showTime", rv.get("time").getAsString(), "good", rv.get("good").getAsInt(), "site", 3));
                    }
                }
                return Json.ok("items", Json.page(items, r), "haveNextPage", Json.hasNext(items.size(), r), "totalCount", items.size());
            }
            if (is("/user/fans/wall/(\\d+)")) {
                JsonObject u = s.user(g(1));
                if (u == null) {
                    return Json.fail("object-not-exist", "用户不存在");
                }
                List<Map<String, Object>> medals = medals(u);
                return Json.ok("data", Json.map("totalCount", medals.size(), "haveNextPage", Json.hasNext(medals.size(), r),
                        "list", Json.page(medals, r)));
            }
            if (is("/ad/paragraph/end")) {
                // the chapter-end ads running now: each shows a book's cover and opens the book's page
                List<Object> ads = new ArrayList<>();
                long now = System.currentTimeMillis();
                for (JsonObject ad : s.list("paragraphEndAds")) {
                    JsonObject b = s.book(ad.get("bookId").getAsInt());
                    if (b != null && millis(ad.get("start").getAsString()) <= now && now <= millis(ad.get("end").getAsString())) {
                        int id = b.get("id").getAsInt();
                        ads.add(Json.map("id", ad.get("id").getAsInt(), "name", b.get("name").getAsString(), "imgUrl", s.img("cover/" + id),
                                "url", s.base + "/h5/book/" + id));
                    }
                }
                return Json.ok("data", ads);
            }
            if (is("/openapi/api")) {
                // the chat robot: the answer of the first question whose words the message holds
                JsonObject chat = s.data.getAsJsonObject("chat");
                if (!r.has("key")) {
                    return Json.map("code", 40001, "text", "参数key错误");
                }
                String info = r.param("info").trim();
                if (info.isEmpty()) {
                    return Json.map("code", 40002, "text", "请求内容为空");
                }
                for (JsonElement e : chat.getAsJsonArray("answers")) {
                    for (JsonElement word : e.getAsJsonObject().getAsJsonArray("words")) {
                        if (info.contains(word.getAsString())) {
                            return Json.map("code", 100000, "text", e.getAsJsonObject().get("text").getAsString());
                        }
                    }
                }
                return Json.map("code", 100000, "text", chat.get("unknown").getAsString());
            }
            if (is("/apk/activity/getsharedesc.json")) {
                // the invitation's share text; a logged-in user's names the first book on their shelf
                JsonObject share = s.data.getAsJsonObject("share");
                String desc = share.get("desc").getAsString();
                if (user != null && user.getAsJsonArray("shelf").size() > 0) {
                    JsonObject b = s.book(user.getAsJsonArray("shelf").get(0).getAsJsonObject().get("bookId").getAsInt());
                    desc = "我在读《" + b.get("name").getAsString() + "》，" + desc;
                }
                return Json.ok("title", share.get("title").getAsString(), "desc", desc);
            }
            return null;
        }

        /** whom the user follows (concern), else who follows the user, from the data's concerns */
        private List<JsonObject> follows(int userId, boolean concern) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.list("concerns")) {
                JsonObject other = s.user(c.get(concern ? "concernId" : "userId").getAsInt());
                if (c.get(concern ? "userId" : "concernId").getAsInt() == userId && other != null) {
                    out.add(other);
                }
            }
            return out;
        }

        /** a user as the home page and the follow lists read it: the picture a path on this server */
        private Map<String, Object> homeVO(JsonObject u) {
            Map<String, Object> vo = s.userVO(u);
            vo.put("iconUrl", "/img/user/" + u.get("id").getAsInt() + ".png");
            vo.put("sex", u.get("sex").getAsInt());
            vo.put("sign", u.has("sign") ? u.get("sign").getAsString() : "");
            return vo;
        }

        /** a user's home page: the user, follow counts, the first books of the shelf, fan medals and paragraph ideas */
        private Map<String, Object> homePage(JsonObject u) {
            int id = u.get("id").getAsInt();
            List<Object> reading = new ArrayList<>();
            JsonArray shelf = u.getAsJsonArray("shelf");
            for (int i = 0; i < shelf.size() && i < 4; i++) {
                JsonObject b = s.book(shelf.get(i).getAsJsonObject().get("bookId").getAsInt());
                reading.add(Json.map("bookId", b.get("id").getAsInt(), "title", b.get("name").getAsString(),
                        "iconUrlSmall", "/img/cover/" + b.get("id").getAsInt() + ".png"));
            }
            List<Map<String, Object>> ideas = ideas(u, 0);
            return Json.ok("userVO", homeVO(u), "concern", user != null && follows(user.get("id").getAsInt(), true).contains(u),
                    "fansNum", follows(id, false).size(), "concernNum", follows(id, true).size(), "shelfNum", shelf.size(),
                    "readingRF", Json.map("items", reading), "bookFans", Json.map("items", medals(u)), "ideaNum", ideas.size(), "ideas", ideas);
        }

        /** the user's paragraph ideas, newest first, in one book's chapters (bookId 0: in all) */
        private List<Map<String, Object>> ideas(JsonObject u, int bookId) {
            int id = u.get("id").getAsInt();
            List<Map<String, Object>> ideas = new ArrayList<>();
            for (Map.Entry<Integer, List<JsonObject>> e : s.barrages.entrySet()) {
                JsonObject chapter = chapter(e.getKey());
                JsonObject b = s.bookOfChapter(e.getKey());
                for (JsonObject c : e.getValue()) {
                    if (c.get("userId").getAsInt() == id && chapter != null && (bookId == 0 || b.get("id").getAsInt() == bookId)) {
                        ideas.add(0, Json.map("headUrl", s.img("user/" + id), "userName", u.get("name").getAsString(),
                                "createTime", millis(c.get("time").getAsString()), "currentContent", c.get("content").getAsString(),
                                "parentContent", paragraph(chapter, c.get("pmd5").getAsString()), "chapter", Json.map("name", chapter.get("name").getAsString()),
                                "bookId", b.get("id").getAsInt()));
                    }
                }
            }
            return ideas;
        }

        private JsonObject chapter(int chapterId) {
            JsonObject b = s.bookOfChapter(chapterId);
            for (JsonObject c : b == null ? new ArrayList<JsonObject>() : s.chapters(b)) {
                if (c.get("id").getAsInt() == chapterId) {
                    return c;
                }
            }
            return null;
        }

        /** the line of the chapter's text whose digest the idea keeps, as the reader sent it */
        private static String paragraph(JsonObject chapter, String pmd5) {
            for (String line : chapter.has("text") ? chapter.get("text").getAsString().split("\n") : new String[0]) {
                if (Store.md5(line).equals(pmd5) || Store.md5(line.trim()).equals(pmd5)) {
                    return line.trim();
                }
            }
            return "";
        }

        /** the user's fan medals: one for each book on the shelf, its level by the chapters of the book bought */
        private List<Map<String, Object>> medals(JsonObject u) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : u.getAsJsonArray("shelf")) {
                JsonObject b = s.book(e.getAsJsonObject().get("bookId").getAsInt());
                int value = 1;
                for (JsonObject c : s.chapters(b)) {
                    value += s.bought(u, c.get("id").getAsInt()) ? 1 : 0;
                }
                JsonObject level = null;
                for (JsonObject l : s.list("medals")) {
                    level = value >= l.get("min").getAsInt() ? l : level;
                }
                int id = b.get("id").getAsInt();
                out.add(Json.map("bookId", id, "bookImgUrl", s.img("cover/" + id), "iconMedalUrl", s.img("medal/" + level.get("id").getAsInt())));
            }
            return out;
        }

        private byte[] medalImage() {
            JsonObject level = is("/img/medal/(\\d+)\\.png") ? s.find("medals", g(1)) : null;
            return level == null ? null : Store.png(level.get("color").getAsString(), 40, 40);
        }

        /**
         * One message as the message lists read it: a notification's title, content and time; a
         * reply message (replyId) also in the shape of a reply: the reply (object, whose id is the
         * objectId that 回复 answers as type 7) with its writer, the review it answers (host) with
         * that review's book. Null when the reply is gone.
         */
        private Map<String, Object> messageItem(JsonObject msg) {
            Map<String, Object> item = Json.map("id", msg.get("id").getAsInt(), "title", msg.get("title").getAsString(),
                    "content", msg.get("content").getAsString(), "data", millis(msg.get("time").getAsString()),
                    "read", msg.get("read").getAsBoolean());
            if (!msg.has("replyId")) {
                return item;
            }
            for (JsonObject rv : s.list("reviews")) {
                for (JsonElement e : rv.getAsJsonArray("replies")) {
                    JsonObject reply = e.getAsJsonObject();
                    if (reply.get("id").getAsInt() == msg.get("replyId").getAsInt()) {
                        JsonObject from = s.user(reply.get("userId").getAsInt());
                        JsonObject to = s.user(rv.get("userId").getAsInt());
                        JsonObject b = s.book(rv.get("bookId").getAsInt());
                        item.putAll(Json.map("userId", to.get("id").getAsInt(), "objectId", reply.get("id").getAsInt(), "hostType", 6,
                                "createTime", millis(reply.get("time").getAsString()),
                                "enumObjectType", Json.map("value", 7), "enumHostType", Json.map("value", 6),
                                "object", Json.map("id", reply.get("id").getAsInt(), "content", reply.get("content").getAsString(),
                                        "userVO", Json.map("id", from.get("id").getAsInt(), "name", from.get("name").getAsString(),
                                                "iconUrlSmall", "/img/user/" + from.get("id").getAsInt() + ".png")),
                                "host", Json.map("id", rv.get("id").getAsInt(), "content", rv.get("content").getAsString(),
                                        "userVO", Json.map("id", to.get("id").getAsInt(), "name", to.get("name").getAsString()),
                                        "object", Json.map("id", b.get("id").getAsInt(), "name", b.get("name").getAsString(),
                                                "userId", b.get("authorId").getAsInt()))));
                        return item;
                    }
                }
            }
            // an answer to a chapter comment: the row opens the chapter's comments (host type 4), where 回复 answers it
            for (Map.Entry<Integer, List<JsonObject>> e : s.chapterComments.entrySet()) {
                JsonObject reply = byId(e.getValue(), msg.get("replyId").getAsInt());
                if (reply != null) {
                    JsonObject from = s.user(reply.get("userId").getAsInt());
                    JsonObject b = s.bookOfChapter(e.getKey());
                    item.putAll(Json.map("userId", msg.get("userId").getAsInt(), "objectId", reply.get("id").getAsInt(), "hostType", 4,
                            "createTime", millis(reply.get("time").getAsString()), "enumObjectType", Json.map("value", 7), "enumHostType", Json.map("value", 4),
                            "object", Json.map("id", reply.get("id").getAsInt(), "content", reply.get("content").getAsString(),
                                    "userVO", Json.map("id", from.get("id").getAsInt(), "name", from.get("name").getAsString(),
                                            "iconUrlSmall", "/img/user/" + from.get("id").getAsInt() + ".png")),
                            "host", Json.map("id", e.getKey(), "bookId", b.get("id").getAsInt(), "authorId", b.get("authorId").getAsInt(),
                                    "name", b.get("name").getAsString())));
                    return item;
                }
            }
            return null;
        }

        /** a web page of the data set (/h5/...) or a book's page (/h5/book/{id}) as plain HTML; null (404) for any other */
        private String page() {
            String title;
            StringBuilder body = new StringBuilder();
            if (is("/h5/book/(\\d+)")) {
                JsonObject b = s.book(g(1));
                if (b == null) {
                    return null;
                }
                title = b.get("name").getAsString();
                body.append("<p>").append(b.get("author").getAsString()).append("</p><p>").append(b.get("intro").getAsString()).append("</p>");
            } else {
                JsonObject page = s.data.getAsJsonObject("webPages").getAsJsonObject(r.path.substring("/h5/".length()));
                if (page == null) {
                    return null;
                }
                title = page.get("title").getAsString();
                for (JsonElement line : page.getAsJsonArray("text")) {
                    body.append("<p>").append(line.getAsString()).append("</p>");
                }
                for (JsonElement id : page.has("books") ? page.getAsJsonArray("books") : new JsonArray()) {
                    body.append("<p><a href=\"").append(s.base).append("/h5/book/").append(id.getAsInt()).append("\">《")
                            .append(s.book(id.getAsInt()).get("name").getAsString()).append("》</a></p>");
                }
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        }

        // ---------- reviews, replies, paragraph comments, barrage ----------

        private Object social() {
            if (is("/common/book/(\\d+)/review")) {
                // the list's tabs: time the newest first, best the most liked first, reply the book's
                // chapters that have comments, which its rows open as /chapter/{id}
                List<Map<String, Object>> all = reviews(g(1));
                JsonObject b = s.book(g(1));
                List<Map<String, Object>> rows = new ArrayList<>(all);
                if (r.param("showType").equals("reply")) {
                    rows.clear();
                    for (JsonObject c : b == null ? new ArrayList<JsonObject>() : s.chapters(b)) {
                        if (!comments(s.chapterComments, c.get("id").getAsInt()).isEmpty()) {
                            rows.add(thread(c));
                        }
                    }
                }
                rows.sort((x, y) -> ((String) y.get("updateTimeStr")).compareTo((String) x.get("updateTimeStr")));
                if (r.param("showType").equals("best")) {
                    rows.sort((x, y) -> (Integer) y.get("good") - (Integer) x.get("good"));
                }
                return Json.ok("data", Json.page(rows, r), "totalPage", Json.pages(rows.size(), r),
                        "reviewUserCount", all.size(), "bookUserId", b == null ? 0 : b.get("authorId").getAsInt());
            }
            if (is("/chapter/(\\d+)")) {
                // a chapter and its comments as the review detail shows them in its reply mode
                JsonObject c = chapter(g(1));
                if (c == null) {
                    return Json.fail("object-not-exist", "章节不存在");
                }
                List<Map<String, Object>> replies = chapterReplies(g(1));
                if (!r.flag("isAsc")) {
                    java.util.Collections.reverse(replies);
                }
                return Json.ok("data", thread(c), "good", good(c), "GoodCancel", liked(c),
                        "replyList", Json.page(replies, r), "totalPage", Json.pages(replies.size(), r));
            }
            if (is("/review/add/(\\d+)")) {
                if (user == null) {
                    return noLogin();
                }
                if (s.book(g(1)) == null) {
                    return Json.fail("object-not-exist", "作品不存在");
                }
                if (r.param("content").trim().isEmpty()) {
                    return Json.fail("review-1", "内容不能为空");
                }
                JsonObject review = Json.GSON.toJsonTree(Json.map("id", s.newId(), "bookId", g(1), "userId", user.get("id").getAsInt(),
                        "content", r.param("content"), "time", now(), "good", 0, "replies", new ArrayList<>())).getAsJsonObject();
                s.data.getAsJsonArray("reviews").add(review);
                s.count(user, "review");
                return Json.ok("data", review(review));
            }
            if (is("/review/(\\d+)")) {
                JsonObject review = s.find("reviews", g(1));
                if (review == null) {
                    return Json.fail("object-not-exist", "书评不存在");
                }
                List<Map<String, Object>> replies = replies(review);
                if (!r.flag("isAsc")) {
                    java.util.Collections.reverse(replies);
                }
                return Json.ok("data", review(review), "good", review.get("good").getAsInt(), "GoodCancel", liked(review),
                        "replyList", Json.page(replies, r), "totalPage", Json.pages(replies.size(), r));
            }
            if (is("/review/(\\d+)/del") || is("/reply/(\\d+)/del") || is("/replys/(\\d+)")) {
                if (user == null) {
                    return noLogin();
                }
                boolean review = r.path.startsWith("/review/");
                for (JsonObject rv : s.list("reviews")) {
                    if (review && rv.get("id").getAsInt() == g(1) && mine(rv)) {
                        s.data.getAsJsonArray("reviews").remove(rv);
                        return Json.ok();
                    }
                    for (Iterator<JsonElement> it = rv.getAsJsonArray("replies").iterator(); !review && it.hasNext(); ) {
                        JsonObject reply = it.next().getAsJsonObject();
                        if (reply.get("id").getAsInt() == g(1) && mine(reply)) {
                            it.remove();
                            return Json.ok();
                        }
                    }
                }
                // a chapter comment (DELETE /replys/{id}, as ChapterReplyCtrl sends it), or a 回复-tab chapter
                // (/review/{chapterId}/del), whose row's writer deletes her latest comment there
                List<JsonObject> chapter = review ? s.chapterComments.get(g(1)) : chapterOf(g(1));
                JsonObject comment = chapter == null || chapter.isEmpty() ? null : review ? chapter.get(chapter.size() - 1) : byId(chapter, g(1));
                if (comment != null && mine(comment)) {
                    chapter.remove(comment);
                    return Json.ok();
                }
                return Json.fail("object-not-exist", "内容不存在或不是你发表的");
            }
            if (is("/review/(-?\\d+)/(-?\\d+)/good")) {
                if (user == null) {
                    return noLogin();
                }
                // the review list sends /review/{id}/-1, the review detail /review/{6 or 7}/{id}, the
                // chapter comments /review/{id}/{4 or 7}, the comic reader /review/110/{chapterId}:
                // 6 (or -1) a review, 4 a chapter comment, 7 a reply, 110 a comic's chapter
                boolean typeFirst = g(1) == 6 || g(1) == 7 || g(1) == 110;
                int id = typeFirst ? g(2) : g(1), type = typeFirst ? g(1) : g(2);
                JsonObject liked = type == 6 || type == -1 ? s.find("reviews", id) : type == 4 || type == 7 ? replyById(id)
                        : type == 110 ? chapter(id) : null;
                if (liked == null) {
                    return Json.fail("object-not-exist", "内容不存在");
                }
                // each user likes a thing once; good=false takes the like back
                JsonArray by = liked.has("likedBy") ? liked.getAsJsonArray("likedBy") : new JsonArray();
                liked.add("likedBy", by);
                if (r.flag("good") != liked(liked)) {
                    if (r.flag("good")) {
                        by.add(user.get("id"));
                    } else {
                        by.remove(user.get("id"));
                    }
                    liked.addProperty("good", good(liked) + (r.flag("good") ? 1 : -1));
                }
                return Json.ok("good", good(liked), "goodCancel", liked(liked));
            }
            if (is("/reply/add/(\\d+)/(\\d+)")) {
                if (user == null) {
                    return noLogin();
                }
                String content = r.param("content");
                if (content.trim().isEmpty()) {
                    return Json.fail("reply-1", "内容不能为空");
                }
                if (g(1) == 4 && chapter(g(2)) == null) {
                    return Json.fail("object-not-exist", "章节不存在");
                }
                JsonObject reply = Json.GSON.toJsonTree(Json.map("id", s.newId(), "userId", user.get("id").getAsInt(),
                        "content", content, "time", now())).getAsJsonObject();
                // the writer of the review (6) or reply (7) answered, told by a 书评回复 message unless it is the user
                JsonObject answered = g(1) == 6 ? s.find("reviews", g(2)) : g(1) == 7 ? replyById(g(2)) : null;
                // type 4 names a chapter, 6 a review, 7 a reply: the new reply goes where that reply is
                List<JsonObject> chapter = g(1) == 4 ? comments(s.chapterComments, g(2)) : g(1) == 7 ? chapterOf(g(2)) : null;
                if (chapter != null) {
                    chapter.add(reply);
                } else {
                    JsonObject review = g(1) == 7 ? reviewOf(g(2)) : s.find("reviews", g(2));
                    if (review == null) {
                        return Json.fail("object-not-exist", "书评不存在");
                    }
                    review.getAsJsonArray("replies").add(reply);
                }
                if (answered != null && answered.get("userId").getAsInt() != user.get("id").getAsInt()) {
                    s.data.getAsJsonArray("messages").add(Json.GSON.toJsonTree(Json.map("id", s.newId(), "userId", answered.get("userId").getAsInt(),
                            "type", 2, "title", "书评回复", "content", user.get("name").getAsString() + (g(1) == 6 ? "回复了你的书评。" : "回复了你的评论。"),
                            "replyId", reply.get("id").getAsInt(), "time", now(), "read", false)));
                }
                return Json.ok("data", reply(reply));
            }
            if (is("/reply/list/(\\d+)/4")) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (JsonObject c : comments(s.chapterComments, g(1))) {
                    list.add(reply(c));
                }
                if (!r.flag("isAsc")) {
                    java.util.Collections.reverse(list);
                }
                return Json.ok("data", Json.page(list, r));
            }
            if (is("/reply/count")) {
                int chapterId = r.intParam(0, "chapterId");
                int n = comments(s.chapterComments, chapterId).size();
                return Json.ok("reviewCount", n, "replyCount", n);
            }
            if (is("/paragraph/count/(\\d+)")) {
                return Json.ok("result", counts(comments(s.barrages, g(1))));
            }
            if (is("/paragraph/(comment|reply)/add") || is("/barrage/send")) {
                if (user == null) {
                    return noLogin();
                }
                if (r.param("content").trim().isEmpty()) {
                    return Json.fail("reply-1", "内容不能为空");
                }
                // a paragraph's ideas and barrage are one list; the reader sends the paragraph's text, not its digest
                String pmd5 = r.has("pmd5") ? r.param("pmd5") : Store.md5(r.param("paragraph"));
                JsonObject c = Json.GSON.toJsonTree(Json.map("id", s.newId(), "userId", user.get("id").getAsInt(),
                        "content", r.param("content"), "pmd5", pmd5, "time", now())).getAsJsonObject();
                comments(s.barrages, r.intParam(0, "chapterId")).add(c);
                return Json.ok("data", reply(c));
            }
            if (is("/paragraph/mine/(books|\\d+)")) {
                // the user's ideas: the books that hold them, each with its count, or one book's ideas
                if (user == null) {
                    return noLogin();
                }
                boolean byBook = m.group(1).equals("books");
                List<Map<String, Object>> items = ideas(user, byBook ? 0 : g(1));
                if (byBook) {
                    Map<Integer, Map<String, Object>> books = new java.util.LinkedHashMap<>();
                    for (Map<String, Object> idea : items) {
                        JsonObject b = s.book((Integer) idea.get("bookId"));
                        Map<String, Object> row = books.get(b.get("id").getAsInt());
                        books.put(b.get("id").getAsInt(), Json.map("bookId", b.get("id").getAsInt(), "bookName", b.get("name").getAsString(),
                                "coverUrl", "/img/cover/" + b.get("id").getAsInt() + ".png", "ideaNum", row == null ? 1 : (Integer) row.get("ideaNum") + 1));
                    }
                    items = new ArrayList<>(books.values());
                }
                return Json.ok("items", Json.page(items, r), "haveNextPage", Json.hasNext(items.size(), r));
            }
            if (is("/barrage/count/(\\d+)")) {
                return Json.ok("datas", counts(comments(s.barrages, g(1))));
            }
            if (is("/barrage/(total/)?(\\d+)")) {
                // total: the whole chapter's barrage for the reader's danmaku; else one paragraph's
                List<Map<String, Object>> list = new ArrayList<>();
                for (JsonObject c : comments(s.barrages, g(2))) {
                    if (!r.has("pmd5") || r.param("pmd5").equals(c.get("pmd5").getAsString())) {
                        list.add(reply(c));
                    }
                }
                return Json.ok("datas", list);
            }
            return null;
        }

        private boolean mine(JsonObject o) {
            return o.get("userId").getAsInt() == user.get("id").getAsInt();
        }

        /** whether the logged-in user likes the review, reply, chapter comment or comic chapter */
        private boolean liked(JsonObject o) {
            return user != null && o.has("likedBy") && o.getAsJsonArray("likedBy").contains(user.get("id"));
        }

        private static int good(JsonObject o) {
            return o.has("good") ? o.get("good").getAsInt() : 0;
        }

        private static JsonObject byId(Iterable<? extends JsonElement> list, int id) {
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }

        /** the review that holds the reply, or null */
        private JsonObject reviewOf(int replyId) {
            for (JsonObject rv : s.list("reviews")) {
                if (byId(rv.getAsJsonArray("replies"), replyId) != null) {
                    return rv;
                }
            }
            return null;
        }

        /** the chapter comments that hold the comment (or a reply to one), or null */
        private List<JsonObject> chapterOf(int id) {
            for (List<JsonObject> list : s.chapterComments.values()) {
                if (byId(list, id) != null) {
                    return list;
                }
            }
            return null;
        }

        /** a reply to a review or a chapter comment, or null */
        private JsonObject replyById(int id) {
            JsonObject rv = reviewOf(id);
            return rv != null ? byId(rv.getAsJsonArray("replies"), id) : chapterOf(id) != null ? byId(chapterOf(id), id) : null;
        }

        private static List<JsonObject> comments(Map<Integer, List<JsonObject>> map, int chapterId) {
            List<JsonObject> list = map.get(chapterId);
            if (list == null) {
                list = new ArrayList<>();
                map.put(chapterId, list);
            }
            return list;
        }

        /** comment counts by paragraph (pmd5: the digest of the paragraph text the app sends) */
        private List<Object> counts(List<JsonObject> comments) {
            Map<String, Integer> byParagraph = new java.util.TreeMap<>();
            Map<String, Boolean> mine = new java.util.HashMap<>();
            for (JsonObject c : comments) {
                String pmd5 = c.get("pmd5").getAsString();
                byParagraph.put(pmd5, byParagraph.containsKey(pmd5) ? byParagraph.get(pmd5) + 1 : 1);
                if (user != null && mine(c)) {
                    mine.put(pmd5, true);
                }
            }
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : byParagraph.entrySet()) {
                out.add(Json.map("pmd5", e.getKey(), "count", e.getValue(), "hasReview", mine.containsKey(e.getKey())));
            }
            return out;
        }

        private List<Map<String, Object>> reviews(int bookId) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject rv : s.list("reviews")) {
                if (rv.get("bookId").getAsInt() == bookId) {
                    out.add(review(rv));
                }
            }
            java.util.Collections.reverse(out);
            return out;
        }

        /** a review as ReviewListBean and the detail page read it */
        private Map<String, Object> review(JsonObject rv) {
            JsonObject author = s.user(rv.get("userId").getAsInt());
            List<Map<String, Object>> replies = replies(rv);
            Map<String, Object> a = Json.map("id", rv.get("id").getAsInt(), "reviewId", rv.get("id").getAsInt(),
                    "bookId", rv.get("bookId").getAsInt(), "name", author.get("name").getAsString(),
                    "author", author.get("name").getAsString(), "authorId", author.get("id").getAsInt(),
                    "iconUrlSmall", s.img("user/" + author.get("id").getAsInt()), "content", rv.get("content").getAsString(),
                    "updateTimeStr", rv.get("time").getAsString(), "updateTime", millis(rv.get("time").getAsString()),
                    "site", 3, "top", false, "best", false, "vipUser", false, "good", rv.get("good").getAsInt(), "goodCancel", liked(rv),
                    "replyCount", replies.size(), "replyList", replies, "userVO", s.userVO(author));
            return a;
        }

        /**
         * a chapter as ReviewListBean and the detail's reply mode read it: its writer is the writer of
         * its latest comment (a served user; the book's author while it has none), its comments are
         * the replies, and its time is its latest comment's (else the book's update)
         */
        private Map<String, Object> thread(JsonObject c) {
            JsonObject b = s.bookOfChapter(c.get("id").getAsInt());
            List<Map<String, Object>> replies = chapterReplies(c.get("id").getAsInt());
            Map<String, Object> last = replies.isEmpty() ? null : replies.get(replies.size() - 1);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(b.get("updateTime").getAsLong()));
            for (Map<String, Object> reply : replies) {
                time = ((String) reply.get("time")).compareTo(time) > 0 ? (String) reply.get("time") : time;
            }
            return Json.map("id", c.get("id").getAsInt(), "reviewId", c.get("id").getAsInt(), "bookId", b.get("id").getAsInt(),
                    "name", c.get("name").getAsString(), "author", last == null ? b.get("author").getAsString() : last.get("author"),
                    "authorId", last == null ? b.get("authorId").getAsInt() : last.get("authorId"),
                    "iconUrlSmall", last == null ? s.img("cover/" + b.get("id").getAsInt()) : last.get("iconUrlSmall"), "content", "", "updateTimeStr", time,
                    "updateTime", millis(time), "site", 3, "top", false, "best", false, "vipUser", false, "good", good(c),
                    "goodCancel", liked(c), "replyCount", replies.size(), "replyList", replies);
        }

        /** a chapter's comments, oldest first */
        private List<Map<String, Object>> chapterReplies(int chapterId) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject c : comments(s.chapterComments, chapterId)) {
                out.add(reply(c));
            }
            return out;
        }

        private List<Map<String, Object>> replies(JsonObject rv) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : rv.getAsJsonArray("replies")) {
                out.add(reply(e.getAsJsonObject()));
            }
            return out;
        }

        private Map<String, Object> reply(JsonObject c) {
            JsonObject author = s.user(c.get("userId").getAsInt());
            Map<String, Object> a = Json.map("id", c.get("id").getAsInt(), "replyId", c.get("id").getAsInt(),
                    "content", c.get("content").getAsString(), "author", author.get("name").getAsString(),
                    "authorId", author.get("id").getAsInt(), "iconUrlSmall", s.img("user/" + author.get("id").getAsInt()),
                    "userName", author.get("name").getAsString(), "userId", author.get("id").getAsInt(),
                    "time", c.get("time").getAsString(), "showTime", c.get("time").getAsString(), "updateTimeStr", c.get("time").getAsString(),
                    "updateTime", millis(c.get("time").getAsString()), "site", 3, "good", good(c), "GoodCancel", liked(c), "userVO", s.userVO(author));
            if (c.has("pmd5")) {
                a.put("pmd5", c.get("pmd5").getAsString());
            }
            return a;
        }

        private static String now() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        }
    }
}
