/*
 * Drives the wallet, income and withdrawal records, withdrawal, tasks, invite and apprentice
 * screens against the BackendServer that Backend.server() returns. Each test seeds its own Account
 * through Backend.account, logs it in, builds the screen with Robolectric, and uses waitFor before
 * asserting, because the screens load asynchronously. Views are read through row and text. In
 * lists with a header, row 0 is that header and data rows start at 1. Server state is read or
 * changed only while holding the server.store monitor. The MainActivity built by userTab is kept
 * in main and reused within a test, and tearDown closes Backend after every test.
 */
package com.jalvinor.happyheadline.user;

import static com.jalvinor.Backend.page;
import static com.jalvinor.Backend.row;
import static com.jalvinor.Backend.data;
import static com.jalvinor.Backend.text;
import static com.jalvinor.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;
import com.jalvinor.Backend;
import com.jalvinor.happyheadline.MainActivity;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.user.activity.ApprenticeListActivity;
import com.jalvinor.happyheadline.user.activity.InviteActivity;
import com.jalvinor.happyheadline.user.activity.InviteFaceActivity;
import com.jalvinor.happyheadline.user.activity.MyWalletActivity;
import com.jalvinor.happyheadline.user.activity.RevenueDetailActivity;
import com.jalvinor.happyheadline.user.activity.TaskActivity;
import com.jalvinor.happyheadline.user.activity.WithDrawActivity;
import com.jalvinor.happyheadline.user.activity.WithDrawListActivity;
import com.jalvinor.happyheadline.user.adapter.TaskAdapter;
import com.jalvinor.happyheadline.user.fragment.UserFragment;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import server.Account;
import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Set again before every test; JUnit makes a new instance of the class for each test, so
     * nothing here carries over between tests.
     */
    private BackendServer server;
    /**
     * Null until userTab first runs. After that, later userTab calls in the same test log a
     * different account into this same tab instead of building a new activity.
     */
    private MainActivity main;

    @After // its user tab leaves the bus
    public void tearDown() {
        // JUnit runs this after each test, including a failed one, so one test's Backend state
        // does not leak into the next.
        Backend.close();
    }

    @Before
    public void setUp() {
        server = Backend.server();
    }

    /** Reads the stand-in's state under its lock. */
    private <T> T at(Supplier<T> read) {
        // Holds the same monitor the tests take when they edit accounts or seed data, so a read
        // never interleaves with those edits, or with any server code that locks the store.
        synchronized (server.store) {
            return read.get();
        }
    }

    /**
     * Builds one income or bill entry stamped daysAgo days before now. The L suffix keeps the
     * product in long arithmetic: daysAgo 3 gives 259,200,000 ms, while an int product would
     * overflow from 25 days up.
     */
    private static Account.Income record(int daysAgo, String intro, String money) {
        Account.Income i = new Account.Income();
        i.intro = intro;
        i.money = money;
        i.create_time = Store.time(System.currentTimeMillis() - daysAgo * 86400_000L);
        return i;
    }

    /** MainActivity's user tab after logging the account in; returns the tab's header. */
    private View userTab(String mobile) {
        // Only the first call builds MainActivity and switches to the user tab. A second call just
        // logs in the new account on the existing tab.
        if (main == null) {
            main = Backend.main();
            main.findViewById(R.id.tv_tab_user).performClick();
        }
        Backend.login(mobile);
        // Advances the main looper by a second so work the login posted can run before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Page 3 of vp_main is taken as the user fragment; its list's row 0 is the header
        // returned.
        UserFragment user = (UserFragment) page(main.getSupportFragmentManager(), R.id.vp_main, 3);
        RecyclerView list = user.getView().findViewById(R.id.recyclerview);
        return row(list, 0);
    }

    private Intent opened(Activity from, Class<?> screen) {
        // Pops the intent the activity started most recently; if nothing was started it is null
        // and the next line throws, failing the test. Callers get the intent back to read its
        // extras or to build the screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerview);
    }

    @Test
    public void walletShowsItsFiguresAndASevenDayChartAndOpensItsEntries() {
        // The income dates and amounts are chosen so today, yesterday and the seven-day chart each
        // get a distinct figure.
        Account a = Backend.account("13900100001", x -> {
            x.profit_balance = "12.50";
            x.incomes.add(record(3, "阅读奖励", "+10乐币"));
            x.incomes.add(record(1, "签到奖励", "+10乐币"));
            x.incomes.add(record(1, "帖子获得打赏", "+20乐币"));
            x.incomes.add(record(0, "阅读奖励", "+10乐币"));
            x.bills.add(record(2, "提现", "-5.00元"));
        });
        View header = userTab(a.mobile);
        header.findViewById(R.id.ll_wallet).performClick();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, opened(main, MyWalletActivity.class)).setup().get();
        // The balance text is the signal that the wallet's reply has been applied; the later
        // figures come from that same reply.
        waitFor(() -> text(wallet.getWindow().getDecorView(), R.id.tv_profit_balance).equals("12.50"));
        View w = wallet.getWindow().getDecorView();
        // 12.50 still held plus the 5.00 already withdrawn in the single bill gives 17.50.
        assertEquals("17.50", text(w, R.id.tv_profit_total));
        // Only one record is dated today (+10). Yesterday has +10 and +20, which gives the 30
        // below.
        assertEquals("10", text(w, R.id.tv_count_income));
        assertEquals("30", text(w, R.id.tv_count_last));
        assertTrue(text(w, R.id.tv_text).contains("今日汇率：1000乐币=1.00元"));
        List<Entry> points = ReflectionHelpers.getField(wallet.findViewById(R.id.chart), "mEntries");
        List<Float> ys = new ArrayList<>();
        for (Entry e : points) ys.add(e.getY());
        // Points run oldest first, so index i is 6 − i days ago: 3 days ago → index 3 = 10,
        // yesterday → index 5 = 30, today → index 6 = 10. The bill two days ago does not count, so
        // index 4 is 0.
        assertEquals(List.of(0f, 0f, 0f, 10f, 0f, 30f, 10f), ys);

        wallet.findViewById(R.id.tv_withdraw).performClick();
        opened(wallet, WithDrawActivity.class);
        wallet.findViewById(R.id.ll_incomerecord).performClick();
        // The detail screen receives the balance as the "money" extra; it does not fetch it
        // itself.
        assertEquals("12.50", opened(wallet, RevenueDetailActivity.class).getStringExtra("money"));
        wallet.findViewById(R.id.tv_withdrawrecord).performClick();
        opened(wallet, WithDrawListActivity.class);
    }

    @Test
    public void coinsOverAThousandAreExchangedWhenTheUserTabLoadsAndAThousandIsLeftAlone() {
        // 2500 coins: 2000 are exchanged at 1000 coins per 1.00, giving 2.00, and 500 remain. The
        // account holding exactly 1000 is the boundary case and must stay untouched.
        Account rich = Backend.account("13900100002", x -> x.gold_balance = 2500);
        Account exact = Backend.account("13900100003", x -> x.gold_balance = 1000);
        View header = userTab(rich.mobile);
        waitFor(() -> text(header, R.id.tv_profit_balance).equals("500"));
        assertEquals("2.00", text(header, R.id.tv_today_money));
        // The exchange changes the account on the server too, and it is logged as the first income
        // entry.
        assertEquals("2.00", at(() -> rich.profit_balance));
        assertEquals("2000乐币兑换", at(() -> rich.incomes.get(0).intro));

        View again = userTab(exact.mobile);
        // Waits for exact's id so the assertions below cannot read the header still showing rich's
        // figures.
        waitFor(() -> text(again, R.id.tv_userid).equals("ID:" + exact.user_id));
        assertEquals("1000", text(again, R.id.tv_profit_balance));
        assertEquals(1000, (int) at(() -> exact.gold_balance));
        assertTrue(at(exact.incomes::isEmpty));
    }

    @Test
    public void incomeRecordsShowTheBalancePassedInAndThePagedRecordsAndOpenWithdrawal() {
        Account a = Backend.account("13900100004", x -> {
            // Twelve records dated 12 days ago down to 1 day ago, each worth +i, then a +50 today.
            // That is 13 in all, with the newest added last.
            for (int i = 12; i >= 1; i--) x.incomes.add(record(i, i % 2 == 0 ? "阅读奖励" : "签到奖励", "+" + i + "乐币"));
            x.incomes.add(record(0, "帖子获得打赏", "+50乐币"));
        });
        Backend.login(a.mobile);
        // Built directly with a "money" extra; the header shows that value (3.20), not the
        // account's balance.
        RevenueDetailActivity detail = Robolectric.buildActivity(RevenueDetailActivity.class,
                new Intent().putExtra("money", "3.20")).setup().get();
        RecyclerView list = list(detail);
        // The first page holds 10 of the 13 records; the header row is not part of the adapter's
        // data.
        waitFor(() -> data(list).size() == 10);
        View header = row(list, 0);
        assertEquals("3.20", text(header, R.id.tv_profit_balance));
        View first = row(list, 1);
        assertEquals("+50乐币", text(first, R.id.tv_money));
        assertEquals("帖子获得打赏", text(first, R.id.tv_itro));
        // Index 12 is the +50 record added last, so newest-first order puts it at row 1.
        assertEquals(at(() -> a.incomes.get(12).create_time), text(first, R.id.tv_create_time));
        detail.onLoadMoreRequested();
        // The second page brings the remaining three records; row 13 is the oldest one, +12 from
        // 12 days ago.
        waitFor(() -> data(list).size() == 13);
        assertEquals("+12乐币", text(row(list, 13), R.id.tv_money));
        header.findViewById(R.id.tv_withdraw).performClick();
        opened(detail, WithDrawActivity.class);
    }

    @Test
    public void withdrawalTakesThePickedAmountFromTheBalanceAndRefusesMoreThanIsLeft() {
        Account a = Backend.account("13900100005", x -> x.profit_balance = "12.50");
        Backend.login(a.mobile);
        WithDrawActivity draw = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        RecyclerView list = list(draw);
        // Six amount choices are offered.
        waitFor(() -> data(list).size() == 6);
        assertEquals("12.50", text(draw.getWindow().getDecorView(), R.id.tv_profit_balance));
        assertEquals("10元", text(row(list, 2), R.id.btn_money));
        row(list, 2).performClick();
        // Picking a choice selects only that row; the earlier row stays unselected.
        assertTrue(row(list, 2).findViewById(R.id.btn_money).isSelected());
        assertFalse(row(list, 1).findViewById(R.id.btn_money).isSelected());
        draw.findViewById(R.id.tv_withdraw).performClick();
        waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // 12.50 − 10 leaves 2.50, shown on screen and stored on the account.
        assertEquals("2.50", text(draw.getWindow().getDecorView(), R.id.tv_profit_balance));
        assertEquals("2.50", at(() -> a.profit_balance));
        // The withdrawal is recorded as a bill of −10.00元; it is the account's first and only
        // bill.
        assertEquals("-10.00元", at(() -> a.bills.get(0).money));

        // The test expects the choice at row 1 to exceed the 2.50 left, so the server refuses it.
        row(list, 1).performClick();
        draw.findViewById(R.id.tv_withdraw).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2.50", at(() -> a.profit_balance));
        // The refused request leaves both the balance and the bill count unchanged.
        assertEquals(1, (int) at(a.bills::size));
    }

    @Test
    public void withdrawalRecordsListTheBillsNewestFirst() {
        // Bills are added oldest first; the list must reverse them, so row 1 is the one from two
        // days ago.
        Account a = Backend.account("13900100006", x -> {
            x.bills.add(record(5, "提现", "-1.00元"));
            x.bills.add(record(2, "提现", "-20.00元"));
        });
        Backend.login(a.mobile);
        WithDrawListActivity bills = Robolectric.buildActivity(WithDrawListActivity.class).setup().get();
        RecyclerView list = list(bills);
        waitFor(() -> data(list).size() == 2);
        assertEquals("-20.00元", text(row(list, 1), R.id.tv_money));
        assertEquals("提现", text(row(list, 1), R.id.tv_itro));
        assertEquals("-1.00元", text(row(list, 2), R.id.tv_money));
    }

    @Test
    public void tasksShowTheirProgressSignInOnceADayAndOpenMainOrTheInvitePage() {
        // An account with no settings, named below as the teacher so it can receive the apprentice
        // reward.
        Account master = Backend.account("13900100009", x -> { });
        // Signed yesterday with a streak of 3, so today's sign-in continues the streak. Two
        // reading rewards are dated today and one yesterday.
        Account a = Backend.account("13900100007", x -> {
            x.teacher_id = master.user_id;
            x.sign_degree = 3;
            x.signed = LocalDate.now().minusDays(1);
            x.incomes.add(record(0, "阅读奖励", "+10乐币"));
            x.incomes.add(record(0, "阅读奖励", "+10乐币"));
            x.incomes.add(record(1, "阅读奖励", "+10乐币"));
        });
        // Task 3 of the shared seed gets an upper limit without a t_money. It is changed under the
        // store's lock because the server reads the same object.
        JsonObject rewarded = server.store.seed.getAsJsonArray("tasks").get(3).getAsJsonObject();
        synchronized (server.store) {
            rewarded.addProperty("upper_limit", 50); // limited, with no t_money
        }
        Backend.login(a.mobile);
        // This screen loads before the sign-in and is kept so it can try to sign in a second time
        // later.
        TaskActivity earlier = Robolectric.buildActivity(TaskActivity.class).setup().get();
        waitFor(() -> data(list(earlier)).size() == 6);
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        RecyclerView list = list(tasks);
        waitFor(() -> data(list).size() == 6);
        View head = row(list, 0);
        assertEquals("已连续签到3天", text(head, R.id.tv_sign_degree));
        assertEquals("(0/1)", text(row(list, 1), R.id.tv_task_progress));
        assertEquals("阅读文章", text(row(list, 2), R.id.tv_title));
        // Only today's two reading rewards count toward the daily 10; yesterday's is left out.
        assertEquals("(2/10)", text(row(list, 2), R.id.tv_task_progress));
        assertEquals("去看看", text(row(list, 2), R.id.tv_status));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.ll_money).getVisibility());
        // Row 4 shows task 3 of the seed with the 50 just set as its limit.
        assertEquals("(0/50)", text(row(list, 4), R.id.tv_task_progress));
        synchronized (server.store) {
            // The limit goes to 0 again once the rows have been checked.
            rewarded.addProperty("upper_limit", 0);
        }

        head.findViewById(R.id.tv_sign).performClick();
        // The streak becomes 4 because the last sign-in was yesterday.
        waitFor(() -> "已连续签到4天".equals(text(row(list, 0), R.id.tv_sign_degree)));
        assertEquals("签到成功，+10乐币", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", text(row(list, 0), R.id.tv_sign));
        assertFalse(row(list, 0).findViewById(R.id.tv_sign).isEnabled());
        // The sign-in task row updates in the same screen to a finished state.
        assertEquals("(1/1)", text(row(list, 1), R.id.tv_task_progress));
        assertEquals("已完成", text(row(list, 1), R.id.tv_status));
        // the screen opened before signing still offers it: the second sign-in is refused
        row(list(earlier), 0).findViewById(R.id.tv_sign).performClick();
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        // The balance holds 10, so only one +10 reached the account; the repeated sign-in added
        // nothing.
        assertEquals(10, (int) at(() -> a.gold_balance));
        // The sign-in also credits the teacher +1 coin as an apprentice reward.
        assertEquals("徒弟奖励+1乐币", at(() -> master.incomes.get(0).intro + master.incomes.get(0).money));

        // The reading task's button opens MainActivity, and the invite task's button opens
        // InviteActivity.
        row(list, 2).findViewById(R.id.tv_status).performClick();
        opened(tasks, MainActivity.class);
        assertEquals("邀请好友", text(row(list, 5), R.id.tv_title));
        row(list, 5).findViewById(R.id.tv_status).performClick();
        opened(tasks, InviteActivity.class);
        // the finished sign-in's row recycled for a one-time task
        BaseViewHolder recycled = (BaseViewHolder) list.findViewHolderForAdapterPosition(1);
        ((TaskAdapter) list.getAdapter()).onBindViewHolder(recycled, 3);
        // The holder at position 1 showed a finished, disabled status. After it is bound to item 3
        // it must show that item's text and be enabled again, so binding has to reset both.
        assertEquals("去看看", text(recycled.itemView, R.id.tv_status));
        assertTrue(recycled.itemView.findViewById(R.id.tv_status).isEnabled());
    }

    @Test
    public void inviteExplainsAsksForWeChatOpensFaceToFaceAndCopiesTheLink() throws Exception {
        // An existing seeded account is used; this test changes nothing on the server.
        Backend.login("13800000001");
        InviteActivity invite;
        synchronized (server.store) { // the stand-in can't answer the invite yet
            invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
            // While the store is locked the invite link cannot have arrived, so copying shows the
            // wait toast instead.
            invite.findViewById(R.id.ll_share_copy).performClick();
            assertEquals("请稍后分享！", ShadowToast.getTextOfLatestToast());
        }
        WebView web = invite.findViewById(R.id.wb_msg);
        // With the lock released, the rules page is loaded into the WebView as data.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("邀请规则"));
        String url = server.store.base + "web/invite/10001";

        invite.findViewById(R.id.ll_share_wc).performClick();
        // No WeChat client is installed in the Robolectric environment, so sharing there shows a
        // toast.
        assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        invite.findViewById(R.id.ll_share_face).performClick();
        assertEquals(url, opened(invite, InviteFaceActivity.class).getStringExtra("URL")); // its QR code: InviteFaceTest

        invite.findViewById(R.id.ll_share_copy).performClick();
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds a fixed sentence, a ";" and then the link.
        assertEquals("一起来看段子和趣图;" + url, clip.getText().toString());
    }

    @Test
    public void apprenticesAreTheUsersWhoNamedThisMasterWithTheirBonusesPaged() {
        // The master account; each of the eleven accounts below names it as teacher.
        Account master = Backend.account("13900100008", x -> { });
        List<Account> apprentices = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            String amount = i + ".00";
            // Each mobile gets a distinct two-digit suffix from 10 to 20. Apprentice i has
            // bonus_amount "i.00", so the one created last holds 10.00.
            apprentices.add(Backend.account("139001001" + (10 + i), x -> {
                x.teacher_id = master.user_id;
                x.bonus_amount = amount;
                x.bonus_grant = "0.50";
            }));
        }
        Backend.login(master.mobile);
        ApprenticeListActivity screen = Robolectric.buildActivity(ApprenticeListActivity.class).setup().get();
        RecyclerView list = list(screen);
        // The first page holds 10 of the 11 apprentices.
        waitFor(() -> data(list).size() == 10);
        String token = at(() -> master.token);
        synchronized (server.store) {
            // Swapping the token makes the second-page request, triggered below, fail.
            master.token = "expired";
        }
        Account newest = apprentices.get(10);
        View first = row(list, 1); // the footer comes into view and asks for the second page
        // The newest apprentice comes first.
        assertEquals("" + newest.user_id, text(first, R.id.tv_user_id));
        assertEquals(newest.mobile, text(first, R.id.tv_mobile));
        // tv_bonus_grant shows bonus_amount and tv_bonus_amount shows bonus_grant, as these two
        // asserts require.
        assertEquals("10.00", text(first, R.id.tv_bonus_grant));
        assertEquals("0.50", text(first, R.id.tv_bonus_amount));
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swiperefreshlayout);
        swipe.setRefreshing(true);
        waitFor(() -> !swipe.isRefreshing()); // the second page failed
        synchronized (server.store) {
            // With the real token back, the retried load can succeed.
            master.token = token;
        }
        screen.onLoadMoreRequested();
        waitFor(() -> data(list).size() == 11);
        // The eleventh row is the oldest apprentice, the first one created.
        assertEquals("" + apprentices.get(0).user_id, text(row(list, 11), R.id.tv_user_id));
    }
}
