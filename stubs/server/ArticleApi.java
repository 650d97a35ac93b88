// Part of the stand-in for the app's backend server (state in memory): the posts area — feeds,
// categories, circles, post detail, votes, collects, comments, replies and comment likes, the
// personal page, rewards and reading rewards.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ArticleApi {

    private static final int PAGE_SIZE = 10;
    private static final long DAY = 86400_000L;
    private static final Comparator<Post> NEWEST = Comparator.comparingLong((Post p) -> p.created).reversed();
    private static final Comparator<Post> BEST =
            Comparator.comparingInt((Post p) -> p.goodpost - p.badpost).reversed().thenComparing(NEWEST);
    private static final Comparator<Post> HOT =
            Comparator.comparingInt((Post p) -> p.goodpost + p.badpost).reversed().thenComparing(NEWEST);

    static void register(BackendServer s) {
        s.on("web/article/articleessence", c -> feed(c, p -> true, BEST));
        s.on("web/article/recommend_day", c -> feed(c, p -> within(p, 1), BEST));
        s.on("web/article/seniority_details", c ->
                feed(c, p -> within(p, "month".equals(c.str("type")) ? 30 : 7), BEST));
        s.on("web/article/articlelist", c -> feed(c, p -> p.category_id == c.num("category_id"), NEWEST));
        s.on("web/article/discover_newest", c -> feed(c, p -> true, NEWEST));
        s.on("web/article/discover_hot", c -> feed(c, p -> true, HOT));
        s.on("web/article/my_article", c -> {
            int id = who(c).user_id;
            return feed(c, p -> p.user_id == id, NEWEST);
        });
        s.on("web/article/ym_share", c -> posts(c, byIds(c, who(c).shares)));
        s.on("web/article/circle_article", c -> feed(c, p -> p.circle_id == c.num("circle_id"),
                "hot".equals(c.str("type")) ? HOT : NEWEST));
        s.on("web/article/collect_list", c -> posts(c, byIds(c, c.user().collects)));

        s.on("web/article/article", c -> {
            return c.data(c.store.seed.get("categories"));
        });
        s.on("web/article/circle_list", c -> circles(c, null));
        s.on("web/article/circle_attention_list", c -> circles(c, c.user()));

        s.on("web/article/articledetail", c -> {
            Post p = c.store.post(c.num("details_id"));
            Account r = c.reader();
            JsonArray list = new JsonArray();
            c.store.posts.stream().filter(x -> x != p && x.category_id == p.category_id).sorted(BEST).limit(5)
                    .forEach(x -> list.add(bean(c, x)));
            JsonObject o = c.data(BackendServer.GSON.toJsonTree(p));
            o.add("list", list);
            o.addProperty("attention_type", r != null && r.following.contains(p.user_id) ? 1 : 0);
            return o;
        });

        s.on("web/article/like_post", c -> {
            Account me = c.user();
            Post p = c.store.post(c.num("details_id"));
            int type = c.num("type");
            if (type != 1 && type != 2) throw new Fail(400, "参数错误");
            if (p.votes.containsKey(me.user_id)) throw new Fail(400, "您已经投过票了");
            p.votes.put(me.user_id, type);
            if (type == 2) {
                p.badpost++;
            } else {
                p.goodpost++;
                if (p.user_id != me.user_id) c.store.earn(c.store.byId(p.user_id), "帖子被顶", 1);
            }
            JsonObject o = c.ok(type == 1 ? "顶成功" : "踩成功");
            o.addProperty("goodpost", p.goodpost);
            o.addProperty("badpost", p.badpost);
            return o;
        });

        s.on("web/article/details_collect", c -> {
            Account me = c.user();
            Post p = c.store.post(c.num("details_id"));
            if (me.collects.contains(p.details_id)) throw new Fail(400, "已收藏");
            me.collects.add(p.details_id);
            return c.ok("收藏成功");
        });

        s.on("web/article/comment_lis", c -> {
            Post p = c.store.post(c.num("details_id"));
            Account r = c.reader();
            List<Comment> list = c.store.comments.stream().filter(x -> x.details_id == p.details_id && x.parent_id == 0)
                    .sorted(Comparator.comparingLong((Comment x) -> x.created).reversed()).collect(Collectors.toList());
            JsonArray data = new JsonArray();
            for (Comment cm : page(c, list)) {
                Account author = c.store.byId(cm.user_id);
                JsonObject b = new JsonObject();
                b.addProperty("comment_id", cm.comment_id);
                b.addProperty("user_id", cm.user_id);
                b.addProperty("nick_name", author.nick_name);
                b.addProperty("head_avatar", author.head_avatar);
                b.addProperty("reply_msg", cm.reply_msg);
                b.addProperty("goodpost", cm.goodpost);
                b.addProperty("like_type", r != null && cm.likers.contains(r.user_id) ? 1 : 0);
                JsonArray replies = new JsonArray();
                for (Comment x : c.store.comments) {
                    if (x.parent_id != cm.comment_id) continue;
                    JsonObject reply = new JsonObject();
                    reply.addProperty("nick_name", c.store.byId(x.user_id).nick_name);
                    reply.addProperty("by_nick_name", x.by_nick_name);
                    reply.addProperty("reply_msg", x.reply_msg);
                    replies.add(reply);
                }
                b.add("reply_data", replies);
                data.add(b);
            }
            return c.data(data);
        });

        s.on("web/article/comment_add", c -> {
            Account me = c.user();
            Post p = c.store.post(c.num("details_id"));
            add(c, me, p.details_id, 0, 0, "");
            return c.ok("评论成功");
        });

        s.on("web/article/reply_add", c -> {
            Account me = c.user();
            Comment cm = c.store.comment(c.num("comment_id"));
            Account to = c.store.byId(c.num("by_user_id"));
            String toName = !c.str("by_nick_name").isEmpty() ? c.str("by_nick_name") : to != null ? to.nick_name : "";
            add(c, me, cm.details_id, cm.parent_id != 0 ? cm.parent_id : cm.comment_id, c.num("by_user_id"), toName);
            return c.ok("回复成功");
        });

        s.on("web/article/comment_post", c -> {
            Account me = c.user();
            Comment cm = c.store.comment(c.num("comment_id"));
            if (!cm.likers.add(me.user_id)) throw new Fail(400, "您已经点过赞了");
            cm.goodpost++;
            return c.ok("点赞成功");
        });

        s.on("web/article/my_comment", c -> {
            int id = who(c).user_id;
            List<Comment> list = c.store.comments.stream().filter(x -> x.user_id == id)
                    .sorted(Comparator.comparingLong((Comment x) -> x.created).reversed()).collect(Collectors.toList());
            JsonArray data = new JsonArray();
            for (Comment cm : page(c, list)) {
                Post p = c.store.post(cm.details_id);
                JsonObject b = new JsonObject();
                b.addProperty("details_id", p.details_id);
                b.addProperty("title", p.title.isEmpty() ? p.content.replaceAll("<[^>]*>", "") : p.title);
                b.addProperty("reply_msg", cm.reply_msg);
                b.addProperty("goodpost", cm.goodpost);
                b.addProperty("create_time", Store.time(cm.created));
                data.add(b);
            }
            return c.data(data);
        });

        s.on("web/article/personal_center", c -> {
            Account u = who(c), r = c.reader();
            long activity = c.store.posts.stream().filter(p -> p.user_id == u.user_id).count()
                    + c.store.comments.stream().filter(x -> x.user_id == u.user_id).count();
            JsonObject user = new JsonObject();
            user.addProperty("nick_name", u.nick_name);
            user.addProperty("head_avatar", u.head_avatar);
            user.addProperty("background", u.background);
            user.addProperty("fans_mun", c.store.fans(u).size());
            user.addProperty("attention_mun", u.following.size());
            user.addProperty("experience_grade", String.valueOf(1 + activity / 5));
            user.addProperty("attention_type", r != null && r.following.contains(u.user_id) ? 1 : 0);
            JsonObject o = c.ok("ok");
            o.add("user", user);
            return o;
        });

        s.on("web/article/reward", c -> {
            Account me = c.user();
            Post p = c.store.post(c.num("details_id"));
            int gold = c.num("gold");
            if (gold != 10 && gold != 20 && gold != 50) throw new Fail(400, "打赏金额不正确");
            Account author = c.store.byId(p.user_id);
            if (author == me) throw new Fail(400, "不能打赏自己");
            if (me.gold_balance < gold) throw new Fail(400, "乐币不足");
            me.gold_balance -= gold;
            c.store.earn(author, "帖子获得打赏", gold);
            return c.ok("打赏成功");
        });

        s.on("web/article/read_record", c -> {
            Store.Read r = new Store.Read();
            r.user_id = c.user().user_id;
            r.details_id = c.store.post(c.num("details_id")).details_id;
            String id = String.valueOf(c.store.reads.size() + 1);
            c.store.reads.put(id, r);
            JsonObject o = c.ok("ok");
            o.addProperty("view_id", id);
            o.addProperty("settle_time", c.store.readSetting("settle_time"));
            return o;
        });

        // The reward is paid once per record, when the app reports at least settle_time seconds,
        // until today's reading income reaches the reading task's (the second task's) upper_limit.
        s.on("web/article/accounts", c -> {
            Account me = c.user();
            Store.Read r = figures(c, me);
            if (r.paid) throw new Fail(400, "已领取过阅读奖励");
            if (r.time < c.store.readSetting("settle_time")) throw new Fail(400, "阅读时间不足");
            int limit = c.store.seed.getAsJsonArray("tasks").get(1).getAsJsonObject().get("upper_limit").getAsInt();
            if (WalletApi.earnedToday(me, "阅读奖励") >= limit) throw new Fail(400, "今日阅读奖励已达上限");
            int reward = c.store.readSetting("reward");
            r.paid = true;
            c.store.earn(me, "阅读奖励", reward);
            return c.ok("阅读奖励+" + reward + "乐币");
        });

        s.on("web/article/backtrack", c -> {
            figures(c, c.user());
            return c.ok("ok");
        });
    }

    /** The reader's reading record named by view_id, with the figures of this call stored on it. */
    private static Store.Read figures(Call c, Account me) throws Fail {
        Store.Read r = c.store.reads.get(c.str("view_id"));
        if (r == null || r.user_id != me.user_id) throw new Fail(400, "阅读记录不存在");
        r.gravity_num = c.num("gravity_num");
        r.touch_track_num = c.num("touch_track_num");
        r.time = c.num("time");
        return r;
    }

    /** Adds a comment (parent 0) or a reply after checking its text. */
    private static void add(Call c, Account me, int detailsId, int parent, int byUserId, String byNickName) throws Fail {
        String text = c.str("reply_msg").trim();
        if (text.isEmpty()) throw new Fail(400, "内容不能为空");
        Comment cm = new Comment();
        cm.comment_id = c.store.comments.size() + 1;
        cm.details_id = detailsId;
        cm.user_id = me.user_id;
        cm.parent_id = parent;
        cm.by_user_id = byUserId;
        cm.by_nick_name = byNickName;
        cm.reply_msg = text;
        cm.created = System.currentTimeMillis();
        c.store.comments.add(cm);
    }

    /** The account named by user_id; 0 means the reader. */
    private static Account who(Call c) throws Fail {
        int id = c.num("user_id");
        Account a = id == 0 ? c.user() : c.store.byId(id);
        if (a == null) throw new Fail(400, "用户不存在");
        return a;
    }

    private static boolean within(Post p, int days) {
        return System.currentTimeMillis() - p.created < days * DAY;
    }

    /** The circles (only those the account follows, when given), mun = followers. */
    private static JsonObject circles(Call c, Account follower) {
        JsonArray data = new JsonArray();
        for (JsonElement e : c.store.seed.getAsJsonArray("circles")) {
            JsonObject circle = e.getAsJsonObject().deepCopy();
            int id = circle.get("circle_id").getAsInt();
            if (follower != null && !follower.circles.contains(id)) continue;
            circle.addProperty("mun", c.store.accounts.values().stream().filter(a -> a.circles.contains(id)).count());
            data.add(circle);
        }
        return c.data(data);
    }

    /** One page (from 1) of the list; past the end, an empty one. */
    static <T> List<T> page(Call c, List<T> all) {
        int from = (Math.max(c.num("page", 1), 1) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** An ArticleModle answer: a page of the posts that pass, in that order. */
    private static JsonObject feed(Call c, Predicate<Post> keep, Comparator<Post> order) {
        return posts(c, c.store.posts.stream().filter(keep).sorted(order).collect(Collectors.toList()));
    }

    private static JsonObject posts(Call c, List<Post> list) {
        JsonArray data = new JsonArray();
        for (Post p : page(c, list)) data.add(bean(c, p));
        return c.data(data);
    }

    /** The posts with those ids, the last id first (newest share or collect first). */
    private static List<Post> byIds(Call c, List<Integer> ids) throws Fail {
        List<Post> list = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) list.add(c.store.post(ids.get(i)));
        return list;
    }

    /** An ArticleBean: the post, its author, counts, and the reader's vote and collect. */
    private static JsonObject bean(Call c, Post p) {
        Account author = c.store.byId(p.user_id), r = c.reader();
        JsonObject b = BackendServer.GSON.toJsonTree(p).getAsJsonObject();
        b.addProperty("user_name", author.nick_name);
        b.addProperty("user_portrait", author.head_avatar);
        b.addProperty("publish_begin", Store.ago(p.created));
        b.addProperty("comment_num", c.store.comments.stream().filter(x -> x.details_id == p.details_id && x.parent_id == 0).count());
        b.addProperty("post_type", r == null ? 0 : p.votes.getOrDefault(r.user_id, 0));
        b.addProperty("collect_type", r != null && r.collects.contains(p.details_id) ? 1 : 0);
        return b;
    }
}
