// Part of the stand-in for the app's backend server (state in memory): accounts — SMS codes
// (printed on the console), registration, login by mobile or WeChat, tokens, password recovery,
// phone binding, profile saving and binding a master.
package server;

import com.google.gson.JsonObject;

public class AccountApi {

    static void register(BackendServer s) {
        s.on("web/login/get_code", c -> {
            String mobile = c.str("mobile").trim();
            if (mobile.isEmpty()) throw new Fail(400, "手机号不能为空");
            if (c.num("type") == 2 && c.store.byMobile(mobile) == null) throw new Fail(400, "该手机号未注册");
            c.store.sendCode(mobile);
            return c.ok("验证码已发送");
        });

        s.on("web/login/register", c -> {
            String mobile = c.str("mobile").trim(), code = c.str("code").trim(), password = c.str("password");
            if (mobile.isEmpty() || code.isEmpty() || password.isEmpty()) throw new Fail(400, "输入内容不能为空");
            if (c.store.byMobile(mobile) != null) throw new Fail(400, "该手机号已注册");
            c.store.checkCode(mobile, code);
            Account a = c.store.newAccount();
            a.mobile = mobile;
            a.password = password;
            return c.ok("注册成功");
        });

        s.on("web/login/login", c -> {
            Account a = c.store.byMobile(c.str("mobile").trim());
            if (a == null || a.password.isEmpty() || !a.password.equals(c.str("password")))
                throw new Fail(400, "手机号或密码错误");
            return loggedIn(c, a, "登录成功");
        });

        s.on("web/login/retrieve_password", c -> {
            String mobile = c.str("mobile").trim(), code = c.str("code").trim(), password = c.str("password");
            if (mobile.isEmpty() || code.isEmpty() || password.isEmpty()) throw new Fail(400, "输入内容不能为空");
            Account a = c.store.byMobile(mobile);
            if (a == null) throw new Fail(400, "该手机号未注册");
            c.store.checkCode(mobile, code);
            a.password = password;
            return c.ok("密码修改成功");
        });

        s.on("web/login/binding_phone", c -> {
            Account me = c.user();
            String mobile = c.str("mobile").trim();
            c.store.checkCode(mobile, c.str("code").trim());
            Account owner = c.store.byMobile(mobile);
            if (owner != null && owner != me) throw new Fail(400, "该手机号已被绑定");
            me.mobile = mobile;
            return c.ok("绑定成功");
        });

        s.on("web/login/logout", c -> {
            c.user().token = null;
            return c.ok("退出成功");
        });

        // WeChat's service stand-in: the authorization code is taken as the WeChat identity.
        s.on("web/login/wx_login", c -> {
            String wxId = c.str("code").trim();
            if (wxId.isEmpty()) throw new Fail(400, "微信授权失败");
            Account a = c.store.byWx(wxId);
            if (a == null) {
                a = c.store.newAccount();
                a.wx_id = wxId;
            }
            return loggedIn(c, a, "登录成功");
        });

        s.on("web/user/user_save", c -> {
            Account me = c.user();
            // The app sends all four fields with the unchanged ones empty, so an empty nick name
            // comes as nothing to save.
            if ((c.str("nick_name") + c.str("head_avatar") + c.str("background") + c.str("signature")).trim().isEmpty())
                throw new Fail(400, "内容不能为空");
            if (!c.str("nick_name").isEmpty()) me.nick_name = c.str("nick_name");
            if (!c.str("head_avatar").isEmpty()) me.head_avatar = c.str("head_avatar");
            if (!c.str("background").isEmpty()) me.background = c.str("background");
            if (!c.str("signature").isEmpty()) me.signature = c.str("signature");
            return c.ok("保存成功");
        });

        s.on("web/user/bound_teacher", c -> {
            Account me = c.user();
            Account master = c.store.byId(c.num("first_id"));
            if (master == null) throw new Fail(400, "师傅不存在");
            if (master == me) throw new Fail(400, "不能绑定自己");
            if (me.teacher_id != 0) throw new Fail(400, "已经绑定过师傅");
            me.teacher_id = master.user_id;
            return c.ok("绑定成功");
        });
    }

    /** Issues a new token (the older one stops working) and answers token and first_tyoe. */
    private static JsonObject loggedIn(Call c, Account a, String msg) {
        JsonObject o = c.ok(msg);
        o.addProperty("token", c.store.newToken(a));
        o.addProperty("first_tyoe", a.mobile.isEmpty() ? 1 : 0);
        return o;
    }
}
