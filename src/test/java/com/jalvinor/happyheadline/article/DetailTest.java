/*
 * Exercises the post detail and comment screens against the local backend. Tests read and edit the
 * backend's Store directly to check what requests did. Each test starts from a main screen whose
 * first feed has loaded, and opens screens by clicking rows and then building the recorded intent
 * with Robolectric. Answers arrive asynchronously, so tests wait on list contents. Video playback,
 * countdowns and reading rewards are driven by idling the main looper's clock. The list, text and
 * send helpers are shared with the other screen tests.
 */
package com.jalvinor.happyheadline.article;

import static com.jalvinor.Backend.page;
import static com.jalvinor.Backend.row;
import static com.jalvinor.Backend.data;
import static com.jalvinor.Backend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvinor.Backend;
import com.jalvinor.happyheadline.MainActivity;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.activity.ArticleDetailActivity;
import com.jalvinor.happyheadline.article.activity.CommentActivity;
import com.jalvinor.happyheadline.article.modle.ArticleBean;
import com.jalvinor.happyheadline.article.modle.CommentBean;
import com.jalvinor.happyheadline.user.activity.CollectListActivity;
import com.jalvinor.login.ui.LoginActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.IntSupplier;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Shared backend's Store; assertions compare its accounts, posts and records with what screens
     * show.
     */
    private final Store store = Backend.server().store;
    private MainActivity main;
    private RecyclerView feed;

    @Before
    public void setUp() {
        main = Backend.main();
        // Page 0 of the home tab, then page 0 of its inner pager: the feed whose rows the tests
        // click.
        feed = list(page(page(main.getSupportFragmentManager(), R.id.vp_main, 0).getChildFragmentManager(), R.id.viewpager, 0).getView());
        // Every test needs feed rows, because feedRow searches this list's data.
        waitFor(() -> data(feed).size() > 0);
    }

    @After // its user tab leaves the bus
    public void tearDown() {
        Backend.close();
    }

    /**
     * Takes a View or an Activity, since both are searched the same way; any other type fails the
     * cast.
     */
    static RecyclerView list(Object in) {
        return in instanceof View ? ((View) in).findViewById(R.id.recyclerview) : ((Activity) in).findViewById(R.id.recyclerview);
    }

    static String text(Object in, int id) {
        return ((TextView) (in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id))).getText().toString();
    }

    /**
     * Advances the main looper's clock, running posted and delayed work that falls due in that
     * span.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Precondition: the post must be in the loaded feed; otherwise the index runs past the data
     * and get throws.
     */
    private View feedRow(int id) {
        int i = 0;
        while (((ArticleBean) data(feed).get(i)).getDetails_id() != id) i++;
        return row(feed, i);
    }

    /** Taps a button of the post's feed row and starts the screen it asks for. */
    private <T extends Activity> ActivityController<T> open(int id, int button, Class<T> screen) {
        feedRow(id).findViewById(button).performClick();
        // The click only records an intent, and building the activity from it is what runs the
        // screen.
        ActivityController<T> opened = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup();
        // Returns only once the opened screen's own list has data, so callers can read its rows at
        // once.
        waitFor(() -> data(list(opened.get())).size() > 0);
        return opened;
    }

    private ArticleDetailActivity detail(int id) {
        return open(id, R.id.ll_root, ArticleDetailActivity.class).get();
    }

    /**
     * Reads the balance from the Store, not from any screen.
     */
    private int coins(int userId) {
        return store.byId(userId).gold_balance;
    }

    @Test
    public void aPostShowsContentRelatedPostsAndCommentsAndAsksForLogin() {
        ArticleDetailActivity detail = detail(4);
        View header = row(list(detail), 0);
        assertEquals("傍晚的海边", text(header, R.id.tv_title));
        // Posts are zero-based in the Store, so index 3 is post 4; the WebView receives the
        // content as WebHelper.getNewContent rewrites it.
        assertEquals(WebHelper.getNewContent(store.posts.get(3).content),
                shadowOf((WebView) header.findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL().data);
        assertEquals("1", text(row(list(detail), 1), R.id.tv_num));
        RecyclerView comments = header.findViewById(R.id.rlv_comment);
        // Comments load separately from the header, so they need their own wait.
        waitFor(() -> data(comments).size() > 0);
        assertEquals("拍得真好", text(row(comments, 0), R.id.tv_title));
        // A comment row holds a nested list of its replies; the first reply's text combines both
        // nick names and the message.
        assertEquals("图图 回复 乐乐：过奖了", text(row(list(row(comments, 0)), 0), R.id.tv_reply));

        // Logged out, each of these four actions must start login instead of acting.
        for (View action : new View[]{detail.findViewById(R.id.iv_ding), detail.findViewById(R.id.iv_save), detail.findViewById(R.id.tv_attention), header.findViewById(R.id.ll_reward)}) {
            action.performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aVideoPostPlaysThenCountsDownAndOpensTheNextPost() {
        // Every media source reports 1000 ms of playback and no preparation delay, so the video
        // ends within looper time.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ArticleDetailActivity detail = detail(9);
        View header = row(list(detail), 0), panel = header.findViewById(R.id.ll_vedio_control);
        // After 2 s the 1 s video has finished and the control panel with its countdown is
        // showing.
        idleFor(2000);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(text(header, R.id.tv_playnext).endsWith("秒后自动播放下条视频"));
        // Six more seconds let the countdown run out; the next post is the first related one, row
        // 1 of the detail list.
        idleFor(6000);
        assertEquals(((ArticleBean) data(list(detail)).get(1)).getDetails_id(),
                shadowOf(detail).getNextStartedActivity().getIntExtra("ARTICLEID", 0));
    }

    @Test
    public void followVoteAndCollectReachTheStandInAndTheFeedRow() {
        // Logs in as user 10003; the follow checks below show that post 8's author is 10004.
        Backend.login("13800000003");
        ArticleDetailActivity detail = detail(8);
        TextView follow = detail.findViewById(R.id.tv_attention);
        // Selected is the not-following look; after a follow the text changes and the selection
        // clears, and a second click reverses both.
        waitFor(follow::isSelected);
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()) && !follow.isSelected());
        assertTrue(store.byId(10003).following.contains(10004));
        follow.performClick();
        waitFor(() -> "关注".equals(follow.getText().toString()) && follow.isSelected());
        assertFalse(store.byId(10003).following.contains(10004));

        // Zero-based index 7 is post 8.
        int good = store.posts.get(7).goodpost;
        detail.findViewById(R.id.iv_ding).performClick();
        waitFor(() -> detail.findViewById(R.id.iv_ding).isSelected());
        // A vote cast on the detail screen must also reach the feed row's selection and count.
        assertTrue(feedRow(8).findViewById(R.id.ll_operation_ding).isSelected());
        assertEquals("" + (good + 1), text(feedRow(8), R.id.tv_ding));

        ArticleDetailActivity other = detail(1);
        int bad = store.posts.get(0).badpost;
        String badge = text(other, R.id.tv_comment_count), comments = text(feedRow(1), R.id.tv_comment);
        other.findViewById(R.id.iv_cai).performClick();
        waitFor(() -> other.findViewById(R.id.iv_cai).isSelected());
        assertTrue(feedRow(1).findViewById(R.id.ll_operation_cai).isSelected());
        assertEquals("" + (bad + 1), text(feedRow(1), R.id.tv_cai));
        assertEquals(badge, text(other, R.id.tv_comment_count)); // a down vote is no comment
        assertEquals(comments, text(feedRow(1), R.id.tv_comment));

        other.findViewById(R.id.iv_save).performClick();
        // A freshly built collect list showing post 1 first proves the save reached the server.
        RecyclerView collected = list(Robolectric.buildActivity(CollectListActivity.class).setup().get());
        waitFor(() -> data(collected).size() > 0 && ((ArticleBean) data(collected).get(0)).getDetails_id() == 1);
    }

    @Test
    public void closingOneScreenLeavesTheRequestsOfAnotherRunning() {
        feedRow(2).findViewById(R.id.ll_root).performClick();
        ArticleDetailActivity detail;
        synchronized (store) { // the stand-in answers once the login screen has closed
            detail = Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            Robolectric.buildActivity(LoginActivity.class).setup().pause().stop().destroy();
        }
        // The detail list still fills, so destroying the login screen cancelled none of the detail
        // screen's requests.
        waitFor(() -> data(list(detail)).size() > 0);
    }

    @Test
    public void closedScreensLeaveALaterCommentAlone() {
        Backend.login("13800000003");
        ActivityController<ArticleDetailActivity> closed = open(2, R.id.ll_root, ArticleDetailActivity.class);
        // Keeps the feed's bean for post 2 so its comment count can be checked after the screens
        // close.
        ArticleBean row = Backend.<ArticleBean>data(feed).stream().filter(b -> b.getDetails_id() == 2).findFirst().get();
        int comments = row.getComment_num();
        String badge = text(closed.get(), R.id.tv_comment_count);
        closed.pause().stop().destroy();
        Backend.close(); // the feed's screen too
        // Opened straight from an intent holding the post id, with no detail or feed screen alive.
        Activity screen = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("ARTICLEID", 2)).setup().get();
        // nanoTime makes the text unique, so the wait matches this comment and not one from an
        // earlier run.
        String mine = "关掉以后" + System.nanoTime();
        send(screen, mine);
        waitFor(() -> data(list(screen)).size() > 0 && ((CommentBean) data(list(screen)).get(0)).getReply_msg().equals(mine));
        // Neither the destroyed detail screen's badge nor the old feed bean reacts to the new
        // comment.
        assertEquals(badge, text(closed.get(), R.id.tv_comment_count));
        assertEquals(comments, row.getComment_num());
    }

    @Test
    public void rewardMovesCoinsToTheAuthorUnlessTooFew() {
        Backend.login("13800000003");
        View header = row(list(detail(2)), 0);
        // Balances before rewarding: the reader is 10003, and post 2's author is 10002.
        int reader = coins(10003), author = coins(10002);
        header.findViewById(R.id.ll_reward).performClick();
        // Picks the 10-coin option in the newest dialog; the wait and assertion check both sides
        // of the transfer.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_lebi_10).performClick();
        waitFor(() -> coins(10003) == reader - 10);
        assertEquals(author + 10, coins(10002));

        // Another account on the same header asks for 50 coins, and the only expected outcome is
        // the shortage toast.
        Backend.login("13800000004");
        header.findViewById(R.id.ll_reward).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_lebi_50).performClick();
        waitFor(() -> "乐币不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void readingIsPaidAfterSettleTimeAndLeavingEarlyPaysNothing() {
        Backend.login("13800000003");
        // Baselines for the reader's coins and the number of read records.
        int coins = coins(10003), records = store.reads.size();
        ActivityController<ArticleDetailActivity> left = open(8, R.id.ll_root, ArticleDetailActivity.class);
        // One second of reading and then leaving; five more seconds pass, yet no read record is
        // added.
        idleFor(1000);
        left.pause().stop();
        idleFor(5000);
        assertEquals(records, store.reads.size());

        // Post 6 is read for 2 s, after which exactly one record appears.
        detail(6);
        idleFor(2000);
        waitFor(() -> store.reads.size() == records + 1);
        // settling starts once the record's answer is in
        waitFor(() -> {
            // Each poll advances the looper by 500 ms so the delayed settling can run, then looks
            // for the 10-coin reward toast.
            idleFor(500);
            return "阅读奖励 +10乐币".equals(ShadowToast.getTextOfLatestToast());
        });
        // The reward also lands in the Store balance.
        assertEquals(coins + 10, coins(10003));
    }

    /**
     * Appends instead of replacing, so text already in the input, such as an @ prefix from tapping
     * a comment, stays in front.
     */
    static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_comment)).append(text);
        screen.findViewById(R.id.tv_comment).performClick();
    }

    @Test
    public void commentsShowRepliesAndOneCanCommentReplyAndLike() {
        CommentActivity screen = open(1, R.id.ll_operation_comment, CommentActivity.class).get();
        RecyclerView list = list(screen);
        EditText input = screen.findViewById(R.id.et_comment);
        // newest first, so the seeded "老段子了" and "哈哈哈，笑死我了" stay last
        IntSupplier oldest = () -> data(list).size() - 1;
        assertEquals("段子手阿强 回复 乐乐：谢谢支持", text(row(list(row(list, oldest.getAsInt())), 0), R.id.tv_reply));
        // Input that is only whitespace counts as empty and is refused with a toast.
        send(screen, "  ");
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());

        Backend.login("13800000003");
        screen.onLoadMoreRequested(); // the second page: sending starts the list again from page 1
        String mine = "新评论" + System.nanoTime();
        send(screen, mine);
        // New comments go to the front of the list, which is why oldest still points at the seeded
        // comment.
        waitFor(() -> ((CommentBean) data(list).get(0)).getReply_msg().equals(mine));

        // Tapping a comment fills the input with an @ mention of id 10001 taken from that comment,
        // turning the next send into a reply.
        row(list, oldest.getAsInt()).performClick();
        assertEquals("@10001:", input.getText().toString());
        send(screen, mine);
        // The reply joins that comment's reply list, making two entries, and is shown with the
        // mention kept in its text.
        waitFor(() -> ((CommentBean) data(list).get(oldest.getAsInt())).getReply_data().size() == 2);
        assertEquals("图图 回复 乐乐：@10001:" + mine, text(row(list(row(list, oldest.getAsInt())), 1), R.id.tv_reply));

        // The second-oldest comment is liked; both its row text and its bean count must rise by
        // one.
        View liked = row(list, oldest.getAsInt() - 1);
        int likes = ((CommentBean) data(list).get(oldest.getAsInt() - 1)).getGoodpost();
        liked.findViewById(R.id.ll_operation_ding).performClick();
        waitFor(() -> liked.findViewById(R.id.ll_operation_ding).isSelected());
        assertEquals("" + (likes + 1), text(liked, R.id.tv_ding));
        assertEquals(likes + 1, ((CommentBean) data(list).get(oldest.getAsInt() - 1)).getGoodpost());
    }

    @Test
    public void facesInsertEmojiAndTheEmotionPanelSwapsWithTheKeyboard() {
        CommentActivity screen = open(1, R.id.ll_operation_comment, CommentActivity.class).get();
        EditText input = screen.findViewById(R.id.et_comment);
        InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        idleFor(500);
        // The screen raises the keyboard shortly after it opens, hence the idle just before.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Each face button inserts a bracketed tag drawn with an ImageSpan, giving five tags in
        // click order.
        for (int face : new int[]{R.id.iv_face_1, R.id.iv_face_2, R.id.iv_face_3, R.id.iv_face_4, R.id.iv_face_5}) {
            screen.findViewById(face).performClick();
        }
        assertEquals("[哈哈][偷笑][允悲][亲亲][顶]", input.getText().toString());
        assertEquals(5, input.getText().getSpans(0, input.length(), ImageSpan.class).length);

        View panel = screen.findViewById(R.id.ll_emotion_layout), button = screen.findViewById(R.id.iv_edit_back);
        // The button swaps input modes: showing the panel hides the keyboard.
        button.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertFalse(shadowOf(imm).isSoftInputVisible());
        button.performClick();
        // The keyboard returns only after posted work runs, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(shadowOf(imm).isSoftInputVisible());

        button.performClick();
        // With the panel open, the first back press only closes the panel; the second one finishes
        // the screen.
        screen.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
