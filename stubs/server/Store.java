// Part of the stand-in for the app's backend server: all its state, kept in memory and seeded
// from the classpath resource server/seed.json. BackendServer runs every call while holding this
// object's lock, so handlers use it without further locking.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class Store {

    public final JsonObject seed;
    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** mobile -> the code waiting to be checked */
    public final Map<String, String> codes = new HashMap<>();
    /** mobile -> the last code sent, kept after checking (for tests) */
    public final Map<String, String> sentCodes = new HashMap<>();
    public final List<Post> posts = new ArrayList<>();
    /** comments and replies, in the order written; comment_id is the position + 1 */
    public final List<Comment> comments = new ArrayList<>();
    /** view_id -> reading record */
    public final Map<String, Read> reads = new HashMap<>();
    /** feedback as sent (contact, content) with the sender's user_id */
    public final List<JsonObject> feedbacks = new ArrayList<>();
    /** "<n>.<ext>" -> uploaded bytes */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** the server's own address, e.g. "http://127.0.0.1:8866/" */
    public String base = "http://127.0.0.1:8866/";
    public final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;

    /** A reading record: who read which post, the figures the app sent, and whether it was paid. */
    public static class Read {
        public int user_id;
        public int details_id;
        public int gravity_num;
        public int touch_track_num;
        public int time;
        public boolean paid;
    }

    public Store() {
        try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) throw new IllegalStateException("server/seed.json is not on the classpath");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = BackendServer.GSON.fromJson(o, Account.class);
            a.password = o.get("password").getAsString();
            ints(o, "following", a.following);
            ints(o, "circles", a.circles);
            ints(o, "collects", a.collects);
            ints(o, "shares", a.shares);
            records(o, "incomes", a.incomes, now);
            records(o, "bills", a.bills, now);
            if (o.has("signed_days_ago")) a.signed = LocalDate.now().minusDays(o.get("signed_days_ago").getAsLong());
            accounts.put(a.user_id, a);
            nextUserId = Math.max(nextUserId, a.user_id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            Post p = BackendServer.GSON.fromJson(e, Post.class);
            p.created = now - e.getAsJsonObject().get("ago").getAsLong() * 1000;
            posts.add(p);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            Comment cm = seedComment(e, now);
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("replies")) {
                Comment reply = seedComment(r, now);
                reply.details_id = cm.details_id;
                reply.parent_id = cm.comment_id;
                reply.by_nick_name = byId(reply.by_user_id).nick_name;
            }
        }
    }

    private Comment seedComment(JsonElement e, long now) {
        Comment cm = BackendServer.GSON.fromJson(e, Comment.class);
        cm.created = now - e.getAsJsonObject().get("ago").getAsLong() * 1000;
        cm.comment_id = comments.size() + 1;
        comments.add(cm);
        return cm;
    }

    private static void ints(JsonObject o, String name, Collection<Integer> into) {
        if (o.has(name)) for (JsonElement e : o.getAsJsonArray(name)) into.add(e.getAsInt());
    }

    /** Seed records {intro, money, days_ago}, dated that many days before now. */
    private static void records(JsonObject o, String name, List<Account.Income> into, long now) {
        if (!o.has(name)) return;
        for (JsonElement e : o.getAsJsonArray(name)) {
            Account.Income i = BackendServer.GSON.fromJson(e, Account.Income.class);
            i.create_time = time(now - e.getAsJsonObject().get("days_ago").getAsLong() * 86400_000L);
            into.add(i);
        }
    }

    /** A seed setting under "read": settle_time (seconds) or reward (coins). */
    public int readSetting(String name) {
        return seed.getAsJsonObject("read").get(name).getAsInt();
    }

    public Post post(int id) throws Fail {
        for (Post p : posts) if (p.details_id == id) return p;
        throw new Fail(400, "帖子不存在");
    }

    public Comment comment(int id) throws Fail {
        if (id < 1 || id > comments.size()) throw new Fail(400, "评论不存在");
        return comments.get(id - 1);
    }

    /** Pays coins with their income record; the master, if any, earns a tenth of them as a bonus. */
    public void earn(Account a, String intro, int gold) {
        a.gold_balance += gold;
        income(a, intro, "+" + gold + "乐币");
        int bonus = gold / 10;
        if (a.teacher_id == 0 || bonus == 0) return;
        Account master = byId(a.teacher_id);
        master.gold_balance += bonus;
        income(master, "徒弟奖励", "+" + bonus + "乐币");
        a.bonus_amount = String.valueOf(Integer.parseInt(a.bonus_amount) + bonus);
        a.bonus_grant = a.bonus_amount;
    }

    /** Adds an income record (e.g. "+10乐币") to the account. */
    public void income(Account a, String intro, String money) {
        Account.Income i = new Account.Income();
        i.intro = intro;
        i.money = money;
        i.create_time = time(System.currentTimeMillis());
        a.incomes.add(i);
    }

    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    /** The plain text with &, < and > escaped for HTML. */
    public static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A short text for how long ago: 刚刚, 5分钟前, 3小时前, 2天前, or the date after 30 days. */
    public static String ago(long ms) {
        long s = (System.currentTimeMillis() - ms) / 1000;
        if (s < 60) return "刚刚";
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 86400) return s / 3600 + "小时前";
        if (s < 30 * 86400) return s / 86400 + "天前";
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    public Account newAccount() {
        Account a = new Account();
        a.user_id = nextUserId++;
        accounts.put(a.user_id, a);
        return a;
    }

    /** The accounts that follow the account. */
    public List<Account> fans(Account a) {
        return accounts.values().stream().filter(x -> x.following.contains(a.user_id)).collect(Collectors.toList());
    }

    public Account byId(int id) {
        return accounts.get(id);
    }

    public Account byMobile(String mobile) {
        return find(mobile, a -> a.mobile);
    }

    public Account byWx(String wxId) {
        return find(wxId, a -> a.wx_id);
    }

    public Account byToken(String token) {
        return find(token, a -> a.token);
    }

    /** The account whose field equals the value; none for an empty value. */
    private Account find(String value, Function<Account, String> field) {
        if (value == null || value.isEmpty()) return null;
        for (Account a : accounts.values()) if (value.equals(field.apply(a))) return a;
        return null;
    }

    /** Gives the account a new random token; its older token stops working. */
    public String newToken(Account a) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        a.token = s.toString();
        return a.token;
    }

    /** Makes, keeps and "sends" (prints) a 6-digit code for the mobile. */
    public String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        sentCodes.put(mobile, code);
        System.out.println("[SMS] " + mobile + ": " + code);
        return code;
    }

    /** The right code is used up; a wrong or empty one leaves the stored code waiting. */
    public void checkCode(String mobile, String code) throws Fail {
        if (!code.equals(codes.get(mobile))) throw new Fail(400, "验证码错误");
        codes.remove(mobile);
    }
}
