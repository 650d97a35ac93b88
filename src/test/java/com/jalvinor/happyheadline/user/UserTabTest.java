/*
 * Walks through the screens reached from MainActivity's user tab: the header before and after
 * login, switching account, feedback, about, the help pages, collections, follows and fans,
 * settings, and publishing posts. Each test builds a fresh MainActivity through userTab and taps a
 * view. The opened helper then checks which activity was started and builds it from that intent,
 * and waitFor holds until the BackendServer's reply shows. Accounts are made with Backend.account
 * or server.store.newAccount and edited under server.store's lock. The tests that change the
 * version seed or the posts list put them back in finally blocks.
 */
package com.jalvinor.happyheadline.user;

import static com.jalvinor.Backend.page;
import static com.jalvinor.Backend.row;
import static com.jalvinor.Backend.data;
import static com.jalvinor.Backend.text;
import static com.jalvinor.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalvinor.Backend;
import com.jalvinor.happyheadline.MainActivity;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.activity.PersionCenterActivity;
import com.jalvinor.happyheadline.article.modle.ArticleBean;
import com.jalvinor.happyheadline.user.activity.*;
import com.jalvinor.login.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Account;
import server.BackendServer;
import server.Post;

/** The user tab's jobs through their screens, for own accounts or 13800000001 (reading only). */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    private BackendServer server;
    /**
     * Replaced on every userTab call, so tabList always reads the most recently built activity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = Backend.server();
    }

    @After // their user tabs leave the bus
    public void tearDown() {
        Backend.close();
    }

    /** A new MainActivity showing the user tab; returns the tab's header. */
    private View userTab() {
        // A new activity on each call, unlike a cached one, so the tab starts from whatever login
        // state Backend holds now.
        main = Backend.main();
        main.findViewById(R.id.tv_tab_user).performClick();
        return row(tabList(), 0);
    }

    private RecyclerView tabList() {
        // Page 3 of vp_main is the user fragment; its list starts with the header row.
        return page(main.getSupportFragmentManager(), R.id.vp_main, 3).getView().findViewById(R.id.recyclerview);
    }

    /** Starts the screen that the activity has just opened. */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds and starts the activity from the very intent that was sent, so its extras reach
        // it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Logs in (unless null), taps a row of the user tab's list and starts what it opens. */
    private <T extends Activity> T fromList(String mobile, int position, Class<T> screen) {
        if (mobile != null) Backend.login(mobile);
        userTab();
        // Row 0 is the header, so menu entry n sits at row n + 1.
        row(tabList(), position + 1).performClick();
        return opened(main, screen);
    }

    private static String texts(View parent, int... ids) {
        String s = "";
        // Joins the texts with a trailing comma after each one, so expected strings end in ",".
        for (int id : ids) s += text(parent, id) + ",";
        return s;
    }

    private static List<Integer> ids(RecyclerView list) {
        // Waits for the first load; the list's items are then read as ArticleBean ids.
        waitFor(() -> data(list).size() > 0);
        List<Integer> ids = new ArrayList<>();
        for (Object bean : data(list)) ids.add(((ArticleBean) bean).getDetails_id());
        return ids;
    }

    /** The posts at a page of a pager. */
    private static List<Integer> ids(FragmentManager fm, ViewPager pager, int position) {
        // Selecting the page first makes the pager create that page's fragment before it is looked
        // up.
        pager.setCurrentItem(position);
        return ids(page(fm, R.id.viewpager, position).getView().findViewById(R.id.recyclerview));
    }

    /**
     * The header fields compared in order by texts.
     */
    private static final int[] HEADER = {R.id.tv_userid, R.id.tv_profit_balance, R.id.tv_today_money,
            R.id.tv_attention_mun, R.id.tv_fans_mun, R.id.tv_total, R.id.tv_signer};

    @Test
    public void loggedOutItAsksForALoginLoggedInItShowsTheUserAndSwitchingAccountResetsIt() {
        // The two accounts followed and the one fan below are also this account's apprentices, so
        // follows, fans and apprentice count differ: 2, 1, 3.
        Account me = Backend.account("13900090001", a -> { });
        synchronized (server.store) {
            me.signature = "今天也要开心";
            me.gold_balance = 321;
            me.profit_balance = "8.5";
            for (int i = 0; i < 3; i++) { // three apprentices: two followed, one a fan
                Account a = server.store.newAccount();
                a.teacher_id = me.user_id;
                if (i < 2) me.following.add(a.user_id);
                else a.following.add(me.user_id);
            }
        }
        View head = userTab();
        // The logged-out header: placeholder login text, zero counters and the empty-signature
        // prompt.
        String loggedOut = "登陆/注册,0,0.00,0,0,0,暂无签名，请去编辑,";
        assertEquals(loggedOut, texts(head, HEADER));
        head.findViewById(R.id.tv_userid).performClick();
        opened(main, LoginActivity.class);
        // Entry 3 of the list also requires login while logged out.
        row(tabList(), 3).performClick();
        opened(main, LoginActivity.class);

        Backend.login(me.mobile);
        // Lets the login's posted work run before waiting for the header to refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> text(head, R.id.tv_userid).startsWith("ID:"));
        // A profit_balance of "8.5" is shown with two decimals as 8.50.
        assertEquals("ID:" + me.user_id + ",321,8.50,2,1,3,今天也要开心,", texts(head, HEADER));

        head.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = opened(main, SettingActivity.class);
        row(setting.findViewById(R.id.recyclerview), 2).performClick(); // 切换账号
        // Switching account closes settings and clears the token on the server.
        waitFor(setting::isFinishing);
        synchronized (server.store) {
            assertNull(me.token);
        }
        opened(setting, LoginActivity.class);
        // The same header object returns to the logged-out text without rebuilding the tab.
        assertEquals(loggedOut, texts(head, HEADER));
    }

    @Test
    public void feedbackNeedsTextAndSentTheStandInKeepsItAndTheFieldClears() {
        FeedBackActivity feedback = fromList("13800000001", 2, FeedBackActivity.class);
        EditText text = feedback.findViewById(R.id.et_content);
        // Whitespace-only content counts as empty and is refused without being sent.
        text.setText("   ");
        feedback.findViewById(R.id.tv_title).performClick();
        assertEquals("内容不能为空,请编辑反馈内容！", ShadowToast.getTextOfLatestToast());
        text.setText("希望多一些视频");
        feedback.findViewById(R.id.tv_title).performClick();
        // The field clears only after a successful send, so this wait also waits for the server's
        // answer.
        waitFor(() -> text.getText().length() == 0);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            JsonObject kept = server.store.feedbacks.get(server.store.feedbacks.size() - 1);
            // The server stored the content together with the sender's user id, 10001.
            assertEquals("希望多一些视频,10001", kept.get("content").getAsString() + "," + kept.get("user_id"));
        }
    }

    @Test
    public void aboutShowsTheVersionAndWithTheQQKeyStartsQQOrSaysItIsMissing() {
        AboutActivity about;
        Backend.login("13800000001");
        synchronized (server.store) { // the stand-in can't answer getqq yet
            // Built while the lock is held, so the QQ key has not arrived when the customer button
            // is tapped.
            about = fromList(null, 3, AboutActivity.class);
            assertEquals("当前版本 ： v1.0.0", text(about.getWindow().getDecorView(), R.id.tv_version));
            about.findViewById(R.id.tv_customer).performClick();
            assertEquals("请稍后联系！", ShadowToast.getTextOfLatestToast());
        }
        // Polls joinQQGroup until it reports success, which it can do only once the key has
        // arrived.
        waitFor(about::joinQQGroup);
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + server.store.seed.get("qq_key").getAsString(), shadowOf(about).getNextStartedActivity().getDataString());
        // Robolectric now fails startActivity for intents no activity resolves, so the QQ launch
        // throws and the app shows its fallback toast.
        shadowOf(about.getApplication()).checkActivities(true); // no app here handles QQ's scheme
        about.findViewById(R.id.tv_customer).performClick();
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGuideListsTheHelpPagesAndOneOpensWithItsHtml() {
        ProblemActivity problems = fromList("13800000001", 4, ProblemActivity.class);
        RecyclerView list = problems.findViewById(R.id.recyclerview);
        // The guide lists three help pages; row 1 is the first one.
        waitFor(() -> data(list).size() == 3);
        row(list, 1).performClick();
        ContentDetailActivity detail = opened(problems, ContentDetailActivity.class);
        assertEquals("怎样获得乐币？", text(detail.getWindow().getDecorView(), R.id.tv_title));
        WebView web = detail.findViewById(R.id.wb_content);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>每日签到、阅读文章满3秒、帖子被别人打赏，都能获得乐币。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void theCollectListAndTheFollowsWhichCanBeUnfollowedAndTheFans() {
        Account me = Backend.account("13900090002", a -> { });
        Account[] others = new Account[3];
        synchronized (server.store) {
            // Collects 3 then 8; the list must show them newest first, as [8, 3].
            me.collects.addAll(Arrays.asList(3, 8));
            for (int i = 0; i < 3; i++) {
                others[i] = server.store.newAccount();
                others[i].nick_name = "会员" + i;
            }
            me.following.addAll(Arrays.asList(others[0].user_id, others[1].user_id));
            others[2].following.add(me.user_id);
        }
        CollectListActivity collected = fromList(me.mobile, 1, CollectListActivity.class);
        RecyclerView collects = collected.findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList(8, 3), ids(collects));
        synchronized (server.store) {
            me.collects.clear();
        }
        // The collection is emptied on the server first, so the refresh returns an empty first
        // page.
        collected.onRefresh(); // an empty first page clears the list
        waitFor(() -> data(collects).isEmpty());

        row(tabList(), 0).findViewById(R.id.ll_user_attention).performClick();
        AttentionActivity follows = opened(main, AttentionActivity.class);
        RecyclerView list = follows.findViewById(R.id.recyclerview);
        waitFor(() -> data(list).size() == 2);
        // Follows are listed in reverse order of being added, so 会员1 comes first.
        assertEquals("我的关注,会员1,会员0", text(follows.getWindow().getDecorView(), R.id.tv_title) + ","
                + text(row(list, 0), R.id.tv_nick_name) + "," + text(row(list, 1), R.id.tv_nick_name));
        // Unfollowing the first row removes it from the list and from the server's following list.
        row(list, 0).findViewById(R.id.tv_status).performClick();
        waitFor(() -> data(list).size() == 1);
        assertEquals("会员0", text(row(list, 0), R.id.tv_nick_name));
        synchronized (server.store) {
            assertEquals("[" + others[0].user_id + "]", me.following.toString());
        }

        row(tabList(), 0).findViewById(R.id.ll_user_fans).performClick();
        AttentionActivity fans = opened(main, AttentionActivity.class);
        RecyclerView fanList = fans.findViewById(R.id.recyclerview);
        waitFor(() -> data(fanList).size() == 1);
        assertEquals("我的粉丝,会员2", text(fans.getWindow().getDecorView(), R.id.tv_title) + "," + text(row(fanList, 0), R.id.tv_nick_name));
        // Fans get no follow button.
        assertEquals(View.GONE, row(fanList, 0).findViewById(R.id.tv_status).getVisibility());
    }

    @Test
    public void settingsClearTheCacheCheckTheVersionAndExit() throws Exception {
        View head = userTab();
        File cached = new File(main.getCacheDir(), "a.jpg");
        // 3 << 20 bytes is exactly 3 MiB, shown as "3.0MB".
        Files.write(cached.toPath(), new byte[3 << 20]);
        head.findViewById(R.id.iv_setting).performClick(); // no login needed
        SettingActivity setting = opened(main, SettingActivity.class);
        RecyclerView list = setting.findViewById(R.id.recyclerview);
        assertEquals("3.0MB", text(row(list, 0), R.id.tv_content));
        row(list, 0).performClick();
        // On this dialog the negative button is the one that confirms clearing.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0KB", text(row(list, 0), R.id.tv_content));
        assertFalse(cached.exists());

        assertEquals("v1.0.0", text(row(list, 1), R.id.tv_content));
        row(list, 1).performClick();
        // Waits for the server's version reply, which opens a dialog with the update description.
        waitFor(() -> dialog().isShowing() && dialog().findViewById(android.R.id.message) != null);
        JsonObject latest = server.store.seed.getAsJsonObject("version");
        assertEquals(latest.get("describe").getAsString(), text(dialog().getWindow().getDecorView(), android.R.id.message));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 立即更新
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(setting).getNextStartedActivity();
        // The update button views the seeded download url.
        assertEquals(Intent.ACTION_VIEW + " " + latest.get("url").getAsString(), download.getAction() + " " + download.getDataString());
        synchronized (server.store) {
            // With the server's versions equal to the app's, the check reports it is already
            // current.
            latest.addProperty("versions", 1); // the app's own versionCode
        }
        try {
            row(list, 1).performClick();
            waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            synchronized (server.store) {
                // Restored to 2 even if the wait fails, so other tests still see a newer version.
                latest.addProperty("versions", 2);
            }
        }
        setting.findViewById(R.id.btn_exit).performClick();
        // Exit finishes both settings and the main activity.
        assertTrue(setting.isFinishing() && main.isFinishing());
    }

    private static AlertDialog dialog() {
        // The latest dialog is cast to the support AlertDialog so its buttons and list can be
        // reached.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Sends the text from the editor that the activity opened. */
    private static void publish(Activity from, String text) {
        PublishArticleActivity editor = opened(from, PublishArticleActivity.class);
        editor.findViewById(R.id.tv_title).performClick();
        // An empty editor is refused before anything is sent.
        assertEquals("发布内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.et_content)).setText(text);
        editor.findViewById(R.id.tv_title).performClick();
        // The editor finishes only after a successful send.
        waitFor(editor::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTextAndAPicturePostReachTheStandInTheFeedsAndTheUsersOwnPosts() throws Exception {
        Account me = Backend.account("13900090003", a -> { });
        Backend.login(me.mobile);
        try {
            userTab();
            main.findViewById(R.id.tv_publish).performClick();
            Intent publishing = shadowOf(main).getNextStartedActivity();
            PublishActivity entry = Robolectric.buildActivity(PublishActivity.class, publishing).setup().get();
            entry.findViewById(R.id.iv_publisharticle).performClick();
            // The first entry opens the text editor; its post is sent with category 1.
            publish(entry, "一条新段子");

            PublishActivity pictures = Robolectric.buildActivity(PublishActivity.class, publishing).setup().get();
            pictures.findViewById(R.id.iv_publishimg).performClick();
            // Item 1 of the picture dialog picks from the album, which is started for a result.
            dialog().getListView().performItemClick(null, 1, 1); // 从相册选择
            Intent album = shadowOf(pictures).getNextStartedActivityForResult().intent;
            // The same request is also queued as a plain start; popping it lets the later peek see
            // only the editor that opens after the upload.
            shadowOf(pictures).getNextStartedActivity(); // the same album request
            File picture = File.createTempFile("picture", ".png");
            // A PNG signature followed by a few bytes is enough for a file the picker can return.
            Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            shadowOf(pictures).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // The editor opens once the picture is uploaded; its "URL" extra is the uploaded
            // picture's address.
            waitFor(() -> shadowOf(pictures).peekNextStartedActivity() != null);
            String url = shadowOf(pictures).peekNextStartedActivity().getStringExtra("URL");
            publish(pictures, "一张新图");

            List<Post> mine = new ArrayList<>();
            synchronized (server.store) {
                for (Post p : server.store.posts) if (p.user_id == me.user_id) mine.add(p);
            }
            assertEquals(2, mine.size());
            Post text = mine.get(0), pic = mine.get(1);
            // Text posts are stored with their content wrapped in a paragraph.
            assertEquals("1 <p>一条新段子</p>", text.category_id + " " + text.content);
            // The picture post keeps the text as its title and the uploaded url as litpic.
            assertEquals("2 一张新图 " + url, pic.category_id + " " + pic.title + " " + pic.litpic);

            userTab();
            main.findViewById(R.id.tv_tab_news).performClick();
            FragmentManager news = page(main.getSupportFragmentManager(), R.id.vp_main, 1).getChildFragmentManager();
            ViewPager categories = page(main.getSupportFragmentManager(), R.id.vp_main, 1).getView().findViewById(R.id.viewpager);
            // The news tab's category pager is ready once its adapter holds four pages.
            waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
            // Each new post comes first in its category's feed: text at page 0, picture at page 1.
            assertEquals(text.details_id, (int) ids(news, categories, 0).get(0)); // 段子
            assertEquals(pic.details_id, (int) ids(news, categories, 1).get(0));  // 图片

            row(tabList(), 0).findViewById(R.id.tv_persioncenter).performClick();
            PersionCenterActivity own = opened(main, PersionCenterActivity.class);
            waitFor(() -> page(own.getSupportFragmentManager(), R.id.viewpager, 0) != null);
            // The user's own posts list newest first: the picture, then the text.
            assertEquals(Arrays.asList(pic.details_id, text.details_id),
                    ids(own.getSupportFragmentManager(), own.findViewById(R.id.viewpager), 0));
        } finally { // the feeds stay as seeded for others
            synchronized (server.store) {
                // Removes this account's posts from the shared list even if an assertion failed.
                server.store.posts.removeIf(p -> p.user_id == me.user_id);
            }
        }
    }
}
