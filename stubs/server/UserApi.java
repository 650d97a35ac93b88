// Part of the stand-in for the app's backend server (state in memory): the user area — following
// and unfollowing people, follow and fan lists, the user tab, the profile, invites and
// apprentices, feedback, help pages and publishing a post.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class UserApi {

    static void register(BackendServer s) {
        s.on("web/user/attention", c -> {
            Account me = c.user();
            Account u = c.store.byId(c.num("user_id"));
            if (u == null) throw new Fail(400, "用户不存在");
            if (u == me) throw new Fail(400, "不能关注自己");
            if (!me.following.add(u.user_id)) throw new Fail(400, "已经关注过了");
            return c.ok("关注成功");
        });

        s.on("web/user/attention_del", c -> {
            if (!c.user().following.remove(c.num("user_id"))) throw new Fail(400, "还没有关注");
            return c.ok("取消关注成功");
        });

        // type 1: the people the reader follows, newest first; type 2: the reader's fans.
        s.on("web/user/attention_list", c -> {
            Account me = c.user();
            int type = c.num("type");
            List<Account> list = new ArrayList<>();
            if (type == 1) {
                for (int id : me.following) list.add(c.store.byId(id));
                Collections.reverse(list);
            } else if (type == 2) {
                list = c.store.fans(me);
            } else {
                throw new Fail(400, "参数错误");
            }
            JsonArray data = new JsonArray();
            for (Account u : list) {
                JsonObject b = new JsonObject();
                b.addProperty("attention_id", type == 1 ? me.user_id + "-" + u.user_id : u.user_id + "-" + me.user_id);
                b.addProperty("user_id", u.user_id);
                b.addProperty("nick_name", u.nick_name);
                b.addProperty("head_avatar", u.head_avatar);
                b.addProperty("be_focused", me.following.contains(u.user_id) ? 1 : 0);
                data.add(b);
            }
            return c.data(data);
        });

        s.on("web/user/index", c -> {
            Account me = c.user();
            JsonObject user = new JsonObject();
            user.addProperty("user_id", me.user_id);
            user.addProperty("head_avatar", me.head_avatar);
            user.addProperty("idiograph", me.signature);
            user.addProperty("gold_balance", me.gold_balance);
            user.addProperty("profit_balance", me.profit_balance);
            JsonObject o = c.data(user);
            o.addProperty("attention_mun", me.following.size());
            o.addProperty("fans_mun", c.store.fans(me).size());
            o.addProperty("invite_mun", apprentices(c, me).size());
            return o;
        });

        s.on("web/user/user_info", c -> {
            Account me = c.user();
            JsonObject user = new JsonObject();
            user.addProperty("user_id", me.user_id);
            user.addProperty("mobile", me.mobile);
            user.addProperty("nick_name", me.nick_name);
            user.addProperty("head_avatar", me.head_avatar);
            user.addProperty("idiograph", me.signature);
            user.addProperty("teacher_id", me.teacher_id);
            return c.data(user);
        });

        // An account without a mobile (WeChat sign-in) answers code 10003: the app closes the page.
        s.on("web/user/invite", c -> {
            Account me = c.user();
            if (me.mobile.isEmpty()) {
                JsonObject o = c.ok("请先绑定手机号");
                o.addProperty("code", 10003);
                return o;
            }
            JsonObject invite = c.store.seed.getAsJsonObject("invite");
            String url = c.store.base + "web/invite/" + me.user_id;
            JsonObject share = new JsonObject();
            share.add("title", invite.get("title"));
            share.add("content_describe", invite.get("content_describe"));
            share.add("share_picture", invite.get("share_picture"));
            JsonObject o = c.ok("ok");
            o.add("explain", invite.get("explain"));
            o.addProperty("url", url);
            o.addProperty("friend_url", url);
            o.add("share", share);
            return o;
        });

        s.on("web/user/invite_list", c -> {
            JsonArray list = new JsonArray();
            for (Account a : ArticleApi.page(c, apprentices(c, c.user()))) {
                JsonObject b = new JsonObject();
                b.addProperty("head_avatar", a.head_avatar);
                b.addProperty("user_id", a.user_id);
                b.addProperty("bonus_grant", a.bonus_grant);
                b.addProperty("bonus_amount", a.bonus_amount);
                b.addProperty("mobile", a.mobile);
                list.add(b);
            }
            JsonObject o = c.ok("ok");
            o.add("list", list);
            return o;
        });

        s.on("/web/User/feedback", c -> {
            Account me = c.user();
            if (c.str("content").trim().isEmpty()) throw new Fail(400, "反馈内容不能为空");
            JsonObject f = c.content.deepCopy();
            f.addProperty("user_id", me.user_id);
            c.store.feedbacks.add(f);
            return c.ok("反馈成功");
        });

        // The help list carries titles only; d_content gives one page's HTML.
        s.on("web/info/dynamics", c -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : c.store.seed.getAsJsonArray("help")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.addProperty("content", "");
                data.add(b);
            }
            return c.data(data);
        });

        s.on("web/info/d_content", c -> {
            for (JsonElement e : c.store.seed.getAsJsonArray("help")) {
                if (e.getAsJsonObject().get("id").getAsInt() != c.num("id")) continue;
                return c.data(e);
            }
            throw new Fail(400, "内容不存在");
        });

        // Category 1 is a text post, 2 a picture post (litpic); it joins the feeds at once.
        s.on("web/user/add_contribute", c -> {
            Account me = c.user();
            String text = c.str("content").trim(), litpic = c.str("litpic").trim();
            int category = c.num("category_id");
            if (text.isEmpty()) throw new Fail(400, "内容不能为空");
            if (category != 1 && category != 2) throw new Fail(400, "参数错误");
            if (category == 2 && litpic.isEmpty()) throw new Fail(400, "请选择图片");
            Post p = new Post();
            p.details_id = c.store.posts.stream().mapToInt(x -> x.details_id).max().orElse(0) + 1;
            p.user_id = me.user_id;
            p.category_id = category;
            p.circle_id = category; // 段子手 or 趣图
            p.created = System.currentTimeMillis();
            if (category == 1) {
                p.content = "<p>" + Store.html(text) + "</p>";
            } else {
                p.title = c.str("title").trim().isEmpty() ? text : c.str("title").trim();
                p.litpic = litpic;
                p.litpic_height = 800;
                p.content = "<p><img src=\"" + litpic + "\"/></p>";
            }
            c.store.posts.add(p);
            return c.ok("发布成功");
        });
    }

    /** The account's apprentices, the newest first. */
    private static List<Account> apprentices(Call c, Account a) {
        return c.store.accounts.values().stream().filter(x -> x.teacher_id == a.user_id)
                .sorted(Comparator.comparingInt((Account x) -> x.user_id).reversed()).collect(Collectors.toList());
    }
}
