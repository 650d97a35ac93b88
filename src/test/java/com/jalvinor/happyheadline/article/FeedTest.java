/*
 * Tests the home, news and find tabs of the main screen, and what a feed row's buttons do, against
 * the local backend. Helpers click a bottom tab, move that tab's inner pager to a page and wait
 * for the page's RecyclerView to fill, since data arrives asynchronously. Assertions compare ids,
 * item types and counts with the seeded posts, and with the server's Store. Tests edit the Store
 * only while holding its lock.
 */
package com.jalvinor.happyheadline.article;

import static com.jalvinor.Backend.page;
import static com.jalvinor.Backend.row;
import static com.jalvinor.Backend.data;
import static com.jalvinor.Backend.waitFor;
import static com.jalvinor.happyheadline.article.DetailTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvinor.Backend;
import com.jalvinor.happyheadline.MainActivity;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.activity.ArticleDetailActivity;
import com.jalvinor.happyheadline.article.activity.CircleDetailActivity;
import com.jalvinor.happyheadline.article.activity.CommentActivity;
import com.jalvinor.happyheadline.article.activity.PersionCenterActivity;
import com.jalvinor.happyheadline.article.fragment.ArticleFragment;
import com.jalvinor.happyheadline.article.fragment.CircleFragment;
import com.jalvinor.happyheadline.article.modle.ArticleBean;
import com.jalvinor.happyheadline.article.modle.CircleModle;
import com.jalvinor.login.ui.LoginActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import server.Account;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /** Seeded posts 1 to 12 and the item type that putData gives each. */
    private static final int[] ITEM_TYPES = {0, 1, 1, 1, 2, 4, 2, 3, 4, 6, 6, 1, 6};

    /**
     * Kept so a test can stop the server or reach its Store.
     */
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = Backend.server();
        main = Backend.main();
    }

    @After // the user tabs leaves the bus
    public void tearDown() {
        Backend.close();
    }

    private Fragment tab(int position) {
        // position must be 0 to 2; the click switches the main pager before the tab's fragment is
        // fetched.
        main.findViewById(new int[]{R.id.tv_tab_index, R.id.tv_tab_news, R.id.tv_tab_find}[position]).performClick();
        return page(main.getSupportFragmentManager(), R.id.vp_main, position);
    }

    /** Shows a page of a fragment's own pager and waits for its list to fill. */
    private static RecyclerView list(Fragment parent, int position) {
        return list(parent.getChildFragmentManager(), parent.getView(), position);
    }

    /**
     * pagerHost is a View or an Activity holding the viewpager, and fm must be the manager owning
     * that pager's pages.
     */
    private static RecyclerView list(FragmentManager fm, Object pagerHost, int position) {
        ViewPager pager = pagerHost instanceof View ? ((View) pagerHost).findViewById(R.id.viewpager)
                : ((Activity) pagerHost).findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        // The page is selected before lookup; the wait makes the returned list ready to read.
        RecyclerView list = page(fm, R.id.viewpager, position).getView().findViewById(R.id.recyclerview);
        waitFor(() -> data(list).size() > 0);
        return list;
    }

    /**
     * details ids in list order, used for both order and membership checks.
     */
    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (Object bean : data(list)) ids.add(((ArticleBean) bean).getDetails_id());
        return ids;
    }

    @Test
    public void homeTabsListTheirPeriodsWithTheItemTypesOfEachPost() {
        Fragment index = tab(0);
        RecyclerView best = list(index, 0);
        // The first page holds exactly ten posts.
        assertEquals(10, data(best).size());
        for (Object o : data(best)) {
            ArticleBean bean = (ArticleBean) o;
            // Posts above 12 have no entry in the table, so only the seeded ones are checked.
            if (bean.getDetails_id() <= 12) assertEquals(ITEM_TYPES[bean.getDetails_id()], bean.getItemType());
        }
        List<Integer> day = ids(list(index, 1));
        // The day, week and month pages each include certain seeded posts and leave out one.
        assertTrue(day.containsAll(Arrays.asList(1, 2, 4, 7, 9)) && !day.contains(3));
        List<Integer> week = ids(list(index, 2));
        assertTrue(week.containsAll(Arrays.asList(3, 12)) && !week.contains(11));
        List<Integer> month = ids(list(index, 3));
        assertTrue(month.containsAll(Arrays.asList(8, 11)) && !month.contains(10));
    }

    @Test
    public void pullingTheFirstTabPutsTheNextPageOnTopAndLoadingMoreAppendsIt() {
        RecyclerView best = list(tab(0), 0);
        List<Integer> first = ids(best);
        ((ArticleFragment) page(tab(0).getChildFragmentManager(), R.id.viewpager, 0)).onRefresh();
        waitFor(() -> data(best).size() > 10);
        assertEquals(first, ids(best).subList(data(best).size() - 10, data(best).size()));

        // A new main screen gives a fresh first tab, still on page 1, for the load-more check.
        main = Backend.main();
        RecyclerView other = list(tab(0), 0);
        ((ArticleFragment) page(tab(0).getChildFragmentManager(), R.id.viewpager, 0)).onLoadMoreRequested();
        waitFor(() -> data(other).size() > 10);
        // Loading more appends, so the original ten stay at the front.
        assertEquals(first, ids(other).subList(0, 10));
        // shown again, the tab starts over from page 1
        ViewPager pager = tab(0).getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        // Returning to the page resets the list to exactly the first page's ten posts.
        waitFor(() -> data(other).size() == 10);
        assertEquals(first, ids(other));
    }

    @Test
    public void anUnreachableServerShowsTheErrorView() {
        // The server stops before the screen exists, so the first load fails with a connection
        // error.
        server.stop();
        main = Backend.main();
        RecyclerView best = page(tab(0).getChildFragmentManager(), R.id.viewpager, 0).getView().findViewById(R.id.recyclerview);
        // The error view appears as the list's first row; the wait lasts until that row carries
        // tv_error_msg.
        waitFor(() -> row(best, 0).findViewById(R.id.tv_error_msg) != null);
        assertEquals("连接错误", ((TextView) row(best, 0).findViewById(R.id.tv_error_msg)).getText().toString());
    }

    @Test
    public void newsTabsAreTheCategoriesEachListingItsPosts() {
        Fragment news = tab(1);
        TabLayout tabs = news.getView().findViewById(R.id.tab);
        // Category tabs come from the server, so the test waits until all four exist.
        waitFor(() -> tabs.getTabCount() == 4);
        String[] names = {"段子", "图片", "视频", "动图"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
            // Category ids are 1-based: tab i lists only posts of category i + 1.
            for (Object bean : data(list(news, i))) assertEquals(i + 1, ((ArticleBean) bean).getCategory_id());
        }
    }

    @Test
    public void circlesListAllAndWhenLoggedInTheFollowedOnesAndOpenTheirPosts() {
        Fragment find = tab(2);
        RecyclerView all = list(find, 0);
        assertEquals(3, data(all).size());
        ((ViewPager) find.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Backend.login("13800000001");
        RecyclerView followed = page(find.getChildFragmentManager(), R.id.viewpager, 1).getView().findViewById(R.id.recyclerview);
        ((CircleFragment) page(find.getChildFragmentManager(), R.id.viewpager, 1)).onRefresh();
        waitFor(() -> data(followed).size() == 2);
        Account me = server.store.byId(10001);
        List<Integer> circles;
        // Edits under the Store's lock, which the server also takes: clearing the followed circles
        // yields an empty page, and they are restored afterwards.
        synchronized (server.store) {
            circles = new ArrayList<>(me.circles);
            me.circles.clear();
        }
        ((CircleFragment) page(find.getChildFragmentManager(), R.id.viewpager, 1)).onRefresh();
        waitFor(() -> data(followed).isEmpty()); // an empty first page clears the list
        synchronized (server.store) {
            me.circles.addAll(circles);
        }

        CircleModle.DataBean circle = (CircleModle.DataBean) data(all).get(0);
        // Clicking the first circle opens its detail with that circle's id as an extra.
        row(all, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(circle.getCircle_id(), open.getIntExtra("CIRCLE_ID", 0));
        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class, open).setup().get();
        // Page 0 holds posts 1, 2, 3 and 11 in any order; page 1 holds the same posts in exactly
        // that order.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 11)), new HashSet<>(ids(list(detail.getSupportFragmentManager(), detail, 0))));
        assertEquals(Arrays.asList(1, 2, 3, 11), ids(list(detail.getSupportFragmentManager(), detail, 1)));
    }

    @Test
    public void aFeedRowVotesWhenLoggedInAndOpensSharingCommentsTheAuthorAndThePost() {
        RecyclerView best = list(tab(0), 0);
        View first = row(best, 0), second = row(best, 1);
        first.findViewById(R.id.ll_operation_ding).performClick();
        // Logged out, a vote starts login instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Backend.login("13800000002");
        ArticleBean up = (ArticleBean) data(best).get(0), down = (ArticleBean) data(best).get(1);
        // The counts come from the rows' own beans before voting.
        int good = up.getGoodpost(), bad = down.getBadpost();
        first.findViewById(R.id.ll_operation_ding).performClick();
        second.findViewById(R.id.ll_operation_cai).performClick();
        waitFor(() -> first.findViewById(R.id.ll_operation_ding).isSelected() && second.findViewById(R.id.ll_operation_cai).isSelected());
        assertEquals("" + (good + 1), ((TextView) first.findViewById(R.id.tv_ding)).getText().toString());
        assertEquals("" + (bad + 1), ((TextView) second.findViewById(R.id.tv_cai)).getText().toString());
        assertEquals(good + 1, up.getGoodpost()); // kept for the next bind
        assertEquals(bad + 1, down.getBadpost());
        synchronized (server.store) { // the author earns a coin for the up vote
            List<Account.Income> incomes = server.store.byId(up.getUser_id()).incomes;
            // The author's newest income entry is the up vote's: its intro text followed by an
            // amount of 1.
            assertEquals("帖子被顶+1乐币", incomes.get(incomes.size() - 1).intro + incomes.get(incomes.size() - 1).money);
        }

        first.findViewById(R.id.ll_operation_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        // Sharing goes through the system chooser with the app's title.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("分享到", share.getStringExtra(Intent.EXTRA_TITLE));
        first.findViewById(R.id.ll_operation_comment).performClick();
        // The comment screen is built from the intent the row started, after checking that the
        // intent carries the post id.
        Activity comment = Robolectric.buildActivity(CommentActivity.class, assertOpens(CommentActivity.class, "ARTICLEID", up.getDetails_id())).setup().get();
        int comments = up.getComment_num();
        send(comment, "顶一下");
        waitFor(() -> up.getComment_num() == comments + 1); // that row's count, and no down vote
        assertEquals(1, up.getPost_type());
        first.findViewById(R.id.iv_user_portrait).performClick();
        assertOpens(PersionCenterActivity.class, "USERID", up.getUser_id());
        first.findViewById(R.id.ll_root).performClick();
        assertOpens(ArticleDetailActivity.class, "ARTICLEID", up.getDetails_id());
    }

    /**
     * Consumes the next started intent and checks its target class and one int extra; the intent
     * is returned so the caller can build that screen.
     */
    private Intent assertOpens(Class<?> screen, String extra, int value) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getIntExtra(extra, 0));
        return intent;
    }
}
