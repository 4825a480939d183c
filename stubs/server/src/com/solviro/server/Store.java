package com.solviro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Data of the book server stand-in: read from server-data.json at start, changed only in memory
 * while it runs (shelves, follows, reviews, sign-in, purchases). Also holds the two encodings the
 * app needs from a server: chapter text encrypted the way ChapterDao.decryptContent reads it, and
 * the RSA decryption of the login fields that RSACodeHelper encrypts.
 */
class Store {

    final JsonObject data;
    /** session cookie value (ud) to user id */
    final Map<String, Integer> sessions = new HashMap<>();
    /** sms codes sent by /mobile/send, by mobile number */
    final Map<String, String> smsCodes = new HashMap<>();
    /** chapter comments (reply type 4, the data's chapterComments at start) and the paragraphs' barrage and ideas, by chapter id */
    final Map<Integer, List<JsonObject>> chapterComments = new HashMap<>();
    final Map<Integer, List<JsonObject>> barrages = new HashMap<>();
    /** stats reports the ad SDK sent */
    final List<String> adStats = new ArrayList<>();
    /** the user photos /accounts/modifyIcon kept, by their /img/upload/ name */
    final Map<String, byte[]> uploads = new HashMap<>();
    final String base;
    private final byte[] aesKey;
    private final Properties keys = new Properties();
    private int nextId = 100000;

    Store(String base) {
        this.base = base;
        try (InputStream in = resource("server-data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read server-data.json", e);
        }
        try (InputStream app = resource("reader-keys.properties"); InputStream own = resource("server-keys.properties")) {
            keys.load(app);
            keys.load(own);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the key settings", e);
        }
        aesKey = keys.getProperty("aes.key").trim().getBytes(StandardCharsets.UTF_8);
        for (JsonObject c : list("chapterComments")) {
            chapterComments.computeIfAbsent(c.get("chapterId").getAsInt(), id -> new ArrayList<>()).add(c);
        }
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " not on the class path");
        }
        return in;
    }

    synchronized int newId() {
        return ++nextId;
    }

    // ---------- look-ups ----------

    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject find(String key, int id) {
        for (JsonObject o : list(key)) {
            if (o.get("id").getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    JsonObject book(int id) {
        return find("books", id);
    }

    JsonObject user(int id) {
        return find("users", id);
    }

    String sortName(JsonObject book) {
        JsonObject sort = find("sorts", book.get("sortId").getAsInt());
        return sort == null ? "" : sort.get("name").getAsString();
    }

    /** the novels (not comics), ordered by the given field, largest first */
    List<JsonObject> books(final String order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : list("books")) {
            if (!b.has("comic")) {
                out.add(b);
            }
        }
        out.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(number(b, order), number(a, order));
            }
        });
        return out;
    }

    long number(JsonObject b, String field) {
        if ("words".equals(field)) {
            return words(b);
        }
        return b.has(field) ? b.get(field).getAsLong() : 0;
    }

    /** all chapters of a book in reading order, each with its volume id */
    List<JsonObject> chapters(JsonObject book) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement v : book.getAsJsonArray("volumes")) {
            for (JsonElement c : v.getAsJsonObject().getAsJsonArray("chapters")) {
                out.add(c.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject bookOfChapter(int chapterId) {
        for (JsonObject b : list("books")) {
            for (JsonObject c : chapters(b)) {
                if (c.get("id").getAsInt() == chapterId) {
                    return b;
                }
            }
        }
        return null;
    }

    int words(JsonObject book) {
        int n = 0;
        for (JsonObject c : chapters(book)) {
            n += c.has("text") ? c.get("text").getAsString().length() : 0;
        }
        return n;
    }

    static int price(JsonObject chapter) {
        return chapter.has("price") ? chapter.get("price").getAsInt() : 0;
    }

    // ---------- answer shapes ----------

    String img(String path) {
        return base + "/img/" + path + ".png";
    }

    /**
     * A book as the list beans read it (util.Book, the search and classify beans); finished is a
     * flag there, and a 0/1 number where the reader and the detail page read it.
     */
    Map<String, Object> item(JsonObject b, boolean intFinished) {
        int id = b.get("id").getAsInt();
        String name = b.get("name").getAsString();
        String author = b.get("author").getAsString();
        String sort = sortName(b);
        String intro = b.get("intro").getAsString();
        List<JsonObject> chapters = chapters(b);
        JsonObject last = chapters.get(chapters.size() - 1);
        int total = 0;
        for (JsonObject c : chapters) {
            total += price(c);
        }
        int finished = b.get("finished").getAsInt();
        return Json.map("id", id, "bookId", id, "name", name, "bookName", name,
                "author", author, "authorName", author, "authorname", author, "authorId", b.get("authorId").getAsInt(),
                "sort", sort, "sortName", sort, "sortname", sort, "sortId", b.get("sortId").getAsInt(),
                "introduce", intro, "content", intro, "iconUrlSmall", img("cover/" + id), "imageUrl", img("cover/" + id),
                "words", words(b), "finished", intFinished ? (Object) finished : (Object) (finished == 1),
                "updateTime", b.get("updateTime").getAsLong(), "lastChapterId", last.get("id").getAsInt(),
                "lastChapterName", last.get("name").getAsString(), "allchapterprice", total, "totalPrice", total,
                "salePrice", total, "bookStatus", 1, "shelfType", "book", "clickNum", b.get("clicks").getAsInt());
    }

    List<Map<String, Object>> items(List<JsonObject> books, boolean intFinished) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject b : books) {
            out.add(item(b, intFinished));
        }
        return out;
    }

    /** the book object of the detail page, the follow answer and the shelf */
    Map<String, Object> detail(JsonObject b) {
        Map<String, Object> m = item(b, true);
        m.put("dianjiNum", b.get("clicks").getAsInt());
        m.put("zuanShiNum", b.get("diamond").getAsInt());
        m.put("tuijianNum", b.get("support").getAsInt());
        m.put("pengChangNum", b.get("donate").getAsInt());
        m.put("showTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(b.get("updateTime").getAsLong())));
        m.put("followStatus", 0); // EnumFollowStatus.NORMAL: on the shelf, with updates
        return m;
    }

    Map<String, Object> userVO(JsonObject u) {
        int id = u.get("id").getAsInt();
        return Json.map("id", id, "userId", id, "name", u.get("name").getAsString(),
                "icon", u.has("icon") ? base + u.get("icon").getAsString() : img("user/" + id),
                "vipUser", false, "writer", false);
    }

    // ---------- user actions ----------

    JsonObject shelfEntry(JsonObject user, int bookId) {
        for (JsonElement e : user.getAsJsonArray("shelf")) {
            if (e.getAsJsonObject().get("bookId").getAsInt() == bookId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    void count(JsonObject user, String action) {
        JsonObject actions = user.getAsJsonObject("actions");
        actions.addProperty(action, (actions.has(action) ? actions.get(action).getAsInt() : 0) + 1);
    }

    /** a chapter served to the user counts once towards the reading missions */
    void read(JsonObject user, int chapterId) {
        if (!user.has("read")) {
            user.add("read", new JsonArray());
        }
        JsonArray read = user.getAsJsonArray("read");
        for (JsonElement e : read) {
            if (e.getAsInt() == chapterId) {
                return;
            }
        }
        read.add(chapterId);
        count(user, "read");
    }

    int done(JsonObject user, String action) {
        JsonObject actions = user.getAsJsonObject("actions");
        return actions.has(action) ? actions.get(action).getAsInt() : 0;
    }

    boolean bought(JsonObject user, int chapterId) {
        for (JsonElement e : user.getAsJsonArray("bought")) {
            if (e.getAsInt() == chapterId) {
                return true;
            }
        }
        return freeRead(user, bookOfChapter(chapterId));
    }

    /** whether the user reads the book's paid chapters free now: a bought bale or a gift code's free day */
    boolean freeRead(JsonObject user, JsonObject book) {
        for (JsonElement e : book == null || !user.has("freeReads") ? new JsonArray() : user.getAsJsonArray("freeReads")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("bookId").getAsInt() == book.get("id").getAsInt() && f.get("until").getAsLong() > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the price from the user's gift coins first, then from the balance; false (and
     * nothing taken) when both together are not enough.
     */
    boolean pay(JsonObject user, int price) {
        int coin = user.get("coin").getAsInt();
        int money = user.get("money").getAsInt();
        if (coin + money < price) {
            return false;
        }
        int fromCoin = Math.min(coin, price);
        user.addProperty("coin", coin - fromCoin);
        user.addProperty("money", money - (price - fromCoin));
        return true;
    }

    /**
     * {@link #pay(JsonObject, int)}, and when paid a record in the user's payment log, which the
     * wallet records read: the consume type (EnumConsumeType's value), the book, how many items
     * (chapters, gifts) and the part paid from gift coins.
     */
    boolean pay(JsonObject user, int price, int type, JsonObject book, int count, String content) {
        int coin = user.get("coin").getAsInt();
        if (!pay(user, price)) {
            return false;
        }
        record(user, type, book, count, -price, user.get("coin").getAsInt() - coin, content);
        return true;
    }

    /** one entry of the user's payment log: amount and coinPart are signed (spent below zero) */
    void record(JsonObject user, int type, JsonObject book, int count, int amount, int coinPart, String content) {
        if (!user.has("payLog")) {
            user.add("payLog", new JsonArray());
        }
        user.getAsJsonArray("payLog").add(Json.GSON.toJsonTree(Json.map("type", type, "bookId", book == null ? 0 : book.get("id").getAsInt(),
                "bookName", book == null ? "" : book.get("name").getAsString(), "count", count, "amount", amount, "coin", coinPart,
                "content", content, "time", System.currentTimeMillis())));
    }

    // ---------- encodings ----------

    /** AES of the text under the per-chapter key that ChapterService/ChapterDao build, as hex */
    String encryptChapter(int chapterId, String text) {
        StringBuilder idStr = new StringBuilder(String.valueOf(chapterId));
        while (idStr.length() < 8) {
            idStr.append('0');
        }
        byte[] idKey = Integer.toHexString(chapterId).getBytes(StandardCharsets.UTF_8);
        byte[] key = new byte[aesKey.length];
        for (int i = 0; i < key.length; i++) {
            if (i < 8) {
                key[i] = (byte) idStr.charAt(i);
            } else if (i >= key.length - idKey.length) {
                key[i] = idKey[i - (key.length - idKey.length)];
            } else {
                key[i] = aesKey[i];
            }
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return hex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("chapter encryption failed", e);
        }
    }

    /** the first 16 hex digits of the MD5 of the text, as ChapterService.checkChapterContent compares */
    static String md5Key(String text) {
        return md5(text).substring(0, 16);
    }

    /** the 32 lowercase hex digits of the MD5 of the text, as the reader keys its paragraphs (pmd5) */
    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** a login or register field as RSACodeHelper sends it; null when it does not decrypt */
    String decryptField(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] der = Base64.getDecoder().decode(keys.getProperty("rsa.private").trim());
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)));
            return new String(cipher.doFinal(Base64.getUrlDecoder().decode(value.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** a plain placeholder picture: one colour with a lighter band across its lower part */
    static byte[] png(String color, int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color c = Color.decode(color);
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(c.brighter());
        g.fillRect(0, h * 2 / 3, w, Math.max(1, h / 8));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
