// Part of the stand-in for the app's backend server (state in memory): coins and money — coin
// exchange, the wallet and its income chart, income records, withdrawals and bills, tasks and
// the daily sign-in. Money is kept as decimal strings ("12.50"), coins as ints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalletApi {

    private static final Pattern COINS = Pattern.compile("\\+(\\d+)乐币");

    static void register(BackendServer s) {
        // Every full 1000 coins become money at the seed's rate (yuan per 1000 coins).
        s.on("web/user/gold_exchange", c -> {
            Account me = c.user();
            if (me.gold_balance <= 1000) throw new Fail(400, "乐币不足1000");
            int thousands = me.gold_balance / 1000;
            BigDecimal money = rate(c).multiply(BigDecimal.valueOf(thousands));
            me.gold_balance -= thousands * 1000;
            me.profit_balance = yuan(new BigDecimal(me.profit_balance).add(money));
            c.store.income(me, thousands * 1000 + "乐币兑换", "+" + yuan(money) + "元");
            return c.ok("兑换成功");
        });

        // count_income, yesterday and the chart (the last seven days, 0 without income) count the
        // coins earned on those days.
        s.on("web/user/my_wallet", c -> {
            Account me = c.user();
            Map<String, Integer> days = new TreeMap<>();
            for (Account.Income i : me.incomes) {
                Matcher m = COINS.matcher(i.money);
                if (m.matches()) days.merge(i.create_time.substring(0, 10), Integer.parseInt(m.group(1)), Integer::sum);
            }
            BigDecimal total = new BigDecimal(me.profit_balance);
            for (Account.Income b : me.bills) total = total.add(new BigDecimal(b.money.replaceAll("[^0-9.]", "")));
            LocalDate today = LocalDate.now();
            JsonArray data = new JsonArray();
            for (int n = 6; n >= 0; n--) {
                String d = today.minusDays(n).toString();
                JsonObject day = new JsonObject();
                day.addProperty("money", String.valueOf(days.getOrDefault(d, 0)));
                day.addProperty("date", d);
                data.add(day);
            }
            JsonObject o = c.ok("ok");
            o.addProperty("profit_balance", me.profit_balance);
            o.addProperty("profit_total", yuan(total));
            o.addProperty("count_income", String.valueOf(days.getOrDefault(today.toString(), 0)));
            o.addProperty("yesterday", String.valueOf(days.getOrDefault(today.minusDays(1).toString(), 0)));
            o.addProperty("text", "今日汇率：1000乐币=" + yuan(rate(c)) + "元");
            o.add("data", data);
            return o;
        });

        s.on("web/user/income_record?", c -> records(c, c.user().incomes));
        s.on("web/user/bill", c -> records(c, c.user().bills));

        s.on("web/User/money_view", c -> {
            Account me = c.user();
            JsonObject o = c.ok("ok");
            o.addProperty("profit_balance", me.profit_balance);
            o.add("data", c.store.seed.get("withdraw"));
            return o;
        });

        s.on("web/User/money", c -> {
            Account me = c.user();
            int money = c.num("money");
            boolean allowed = false;
            for (JsonElement e : c.store.seed.getAsJsonArray("withdraw")) allowed |= e.getAsInt() == money;
            if (!allowed) throw new Fail(400, "提现金额不正确");
            BigDecimal left = new BigDecimal(me.profit_balance).subtract(BigDecimal.valueOf(money));
            if (left.signum() < 0) throw new Fail(400, "余额不足");
            me.profit_balance = yuan(left);
            Account.Income bill = new Account.Income();
            bill.intro = "提现";
            bill.money = "-" + yuan(BigDecimal.valueOf(money)) + "元";
            bill.create_time = Store.time(System.currentTimeMillis());
            me.bills.add(bill);
            JsonObject o = c.ok("提现申请已提交");
            o.addProperty("profit_balance", me.profit_balance);
            return o;
        });

        // gold_num: the coins earned today on the task (income records under the task's intro).
        s.on("web/user/task_list", c -> {
            Account me = c.user();
            LocalDate today = LocalDate.now();
            JsonArray data = new JsonArray();
            for (JsonElement e : c.store.seed.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                JsonElement intro = t.remove("intro");
                t.addProperty("gold_num", intro == null ? 0 : earnedToday(me, intro.getAsString()));
                data.add(t);
            }
            JsonObject o = c.ok("ok");
            o.addProperty("sign_degree", me.signed != null && !me.signed.isBefore(today.minusDays(1)) ? me.sign_degree : 0);
            o.addProperty("signtype", today.equals(me.signed) ? 1 : 0);
            o.add("data", data);
            return o;
        });

        // The coins are the first task's (the sign-in's) t_money; a missed day restarts the count.
        s.on("web/user/sign", c -> {
            Account me = c.user();
            LocalDate today = LocalDate.now();
            if (today.equals(me.signed)) throw new Fail(400, "今天已经签到过了");
            me.sign_degree = today.minusDays(1).equals(me.signed) ? me.sign_degree + 1 : 1;
            me.signed = today;
            int gold = c.store.seed.getAsJsonArray("tasks").get(0).getAsJsonObject().get("t_money").getAsInt();
            c.store.earn(me, "签到奖励", gold);
            return c.ok("签到成功，+" + gold + "乐币");
        });
    }

    /** The coins the account earned today under that income intro. */
    static int earnedToday(Account a, String intro) {
        int gold = 0;
        for (Account.Income i : a.incomes) {
            Matcher m = COINS.matcher(i.money);
            if (intro.equals(i.intro) && m.matches() && i.create_time.startsWith(LocalDate.now().toString()))
                gold += Integer.parseInt(m.group(1));
        }
        return gold;
    }

    /** A page of the records, the newest first. */
    private static JsonObject records(Call c, List<Account.Income> all) {
        List<Account.Income> list = new ArrayList<>(all);
        Collections.reverse(list);
        return c.data(BackendServer.GSON.toJsonTree(ArticleApi.page(c, list)));
    }

    /** Yuan per 1000 coins. */
    private static BigDecimal rate(Call c) {
        return new BigDecimal(c.store.seed.get("exchange_rate").getAsString());
    }

    private static String yuan(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
