/*
 * Tests the personal page and profile editing against the local backend. The first test opens
 * another user's page from a post detail, checks its figures and three tabs, and follows that
 * user. It then opens the logged-in user's own page from the user tab and uploads a background.
 * The second test creates two fresh accounts and edits nickname, signature, master and avatar
 * through the edit screen. Results are checked both on screen and in the Store, and tearDown
 * resets RxJava's error handler after each test.
 */
package com.jalvinor.happyheadline.article;

import static com.jalvinor.Backend.page;
import static com.jalvinor.Backend.row;
import static com.jalvinor.Backend.waitFor;
import static com.jalvinor.Backend.data;
import static com.jalvinor.happyheadline.article.DetailTest.list;
import static com.jalvinor.happyheadline.article.DetailTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvinor.Backend;
import com.jalvinor.happyheadline.MainActivity;
import com.jalvinor.happyheadline.R;
import com.jalvinor.happyheadline.article.activity.ArticleDetailActivity;
import com.jalvinor.happyheadline.article.activity.PersionCenterActivity;
import com.jalvinor.happyheadline.article.modle.ArticleBean;
import com.jalvinor.happyheadline.article.modle.MyCommentModle;
import com.jalvinor.happyheadline.user.activity.ApprenticeActivity;
import com.jalvinor.happyheadline.user.activity.UserInfoActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import server.Account;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class PersionCenterTest {

    private final Store store = Backend.server().store;

    @After // its user tab leaves the bus
    public void tearDown() {
        Backend.close();
        RxJavaPlugins.reset();
    }

    /**
     * Counts followers with the Store's own fans query.
     */
    private long fans(int userId) {
        return store.fans(store.byId(userId)).size();
    }

    /**
     * Builds the screen from the intent the caller recorded last.
     */
    private static <T extends Activity> T start(Class<T> screen, Activity caller) {
        return Robolectric.buildActivity(screen, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /**
     * Selects the tab, waits for its list and returns the first bean; tab 2 holds comments instead
     * of posts.
     */
    private static Object first(PersionCenterActivity screen, int tab) {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(tab);
        RecyclerView list = list(page(screen.getSupportFragmentManager(), R.id.viewpager, tab).getView());
        waitFor(() -> data(list).size() > 0);
        return data(list).get(0);
    }

    /** Picks a picture in the upload dialog; then url serves it. */
    private void upload(Activity screen, Supplier<String> url) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("picture", ".png");
        // The PNG signature plus one varying byte makes each upload's content distinct, so the
        // stored bytes prove this upload.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', (byte) System.nanoTime()};
        Files.write(picture.toPath(), bytes);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The Store keys uploads by the last path segment of the stored URL.
        assertArrayEquals(bytes, store.uploads.get(url.get().substring(url.get().lastIndexOf('/') + 1)));
    }

    @Test
    public void ownAndOthersPagesShowFiguresAndTabsFollowAndUploadTheBackground() throws Exception {
        Backend.login("13800000003");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens post 2, whose author is 10002, from a bare activity through newInstance.
        ArticleDetailActivity.newInstance(caller, 2, "", 0, 0, 0);
        ArticleDetailActivity detail = start(ArticleDetailActivity.class, caller);
        waitFor(() -> data(list(detail)).size() > 0);
        detail.findViewById(R.id.iv_user_portrait).performClick();
        ActivityController<PersionCenterActivity> otherPage = Robolectric.buildActivity(PersionCenterActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        PersionCenterActivity other = otherPage.get();
        long fans = fans(10002);
        // Counts are shown as the number, two spaces and the label.
        waitFor(() -> text(other, R.id.tv_fans_mun).equals(fans + "  粉丝"));
        assertEquals(store.byId(10002).following.size() + "  关注", text(other, R.id.tv_attention_mun));
        assertEquals(1, ((ArticleBean) first(other, 0)).getDetails_id());
        assertEquals(5, ((ArticleBean) first(other, 1)).getDetails_id());
        assertEquals("谢谢支持", ((MyCommentModle.MyCommentBean) first(other, 2)).getReply_msg());
        TextView follow = other.findViewById(R.id.tv_presion);
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        // Once followed, the button shows the followed text and is disabled.
        waitFor(() -> "已关注".equals(follow.getText().toString()) && !follow.isEnabled());
        assertEquals(fans + 1, fans(10002));

        MainActivity main = Backend.main();
        main.findViewById(R.id.tv_tab_user).performClick();
        RecyclerView user = list(page(main.getSupportFragmentManager(), R.id.vp_main, 3).getView());
        waitFor(() -> text(row(user, 0), R.id.tv_userid).equals("ID:10003"));
        row(user, 0).findViewById(R.id.tv_persioncenter).performClick();
        PersionCenterActivity own = start(PersionCenterActivity.class, main);
        waitFor(() -> text(own, R.id.tv_fans_mun).equals(fans(10003) + "  粉丝"));
        assertEquals("等级：LV2", text(own, R.id.tv_experience_grade)); // 4 posts, 3 to 9 comments
        assertEquals("编辑个人主页", text(own, R.id.tv_presion));
        own.findViewById(R.id.tv_presion).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
        otherPage.pause().stop().destroy(); // a closed page leaves the upload's answer alone
        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava cannot deliver go into this list instead of the default handler.
        RxJavaPlugins.setErrorHandler(errors::add);
        own.findViewById(R.id.iv_bg).performClick();
        upload(own, () -> store.byId(10003).background);
        assertEquals(List.of(), errors);
    }

    /**
     * Opens the edit screen for a profile row, types a value and confirms. Toasts are cleared
     * first, so the wait sees only this attempt's toast. The result goes back to the info screen
     * only when the edit screen finishes, so a refused value leaves the info screen unchanged.
     */
    private static ApprenticeActivity edit(Activity info, int rowId, String value) {
        info.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        ApprenticeActivity edit = Robolectric.buildActivity(ApprenticeActivity.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_edit_1)).setText(value);
        ShadowToast.reset();
        edit.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        if (edit.isFinishing()) shadowOf(info).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        return edit;
    }

    @Test
    public void profileEditsReachTheStandInAndAnUnknownMasterIsRefused() throws Exception {
        // Two fresh accounts keep these edits away from the seeded users.
        Account me = Backend.account("13900080001", a -> { }), master = Backend.account("13900080002", a -> { });
        Backend.login(me.mobile);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> text(info, R.id.tv_userid).equals("" + me.user_id));

        edit(info, R.id.ll_nick_name, "改过的昵称");
        assertEquals("改过的昵称", text(info, R.id.tv_nick_name));
        assertEquals("改过的昵称", me.nick_name);
        edit(info, R.id.ll_signature, "新的签名");
        assertEquals("新的签名", text(info, R.id.tv_signature));
        assertEquals("新的签名", me.signature);
        // An unknown master id keeps the edit screen open and shows a toast.
        assertFalse(edit(info, R.id.ll_master, "99999").isFinishing());
        assertEquals("师傅不存在", ShadowToast.getTextOfLatestToast());
        edit(info, R.id.ll_master, "" + master.user_id);
        assertEquals("" + master.user_id, text(info, R.id.tv_master));
        assertEquals(master.user_id, me.teacher_id);

        // The avatar upload must store this file's bytes under the name in head_avatar.
        info.findViewById(R.id.ll_user_icon).performClick();
        upload(info, () -> me.head_avatar);
    }
}
