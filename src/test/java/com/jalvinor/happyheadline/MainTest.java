/*
 * Walks the main screen against the local backend. It starts the server and waits for the first
 * home feed to fill. It then clicks each bottom tab and checks that the pager page and the
 * selected states follow. Finally it checks that publishing asks for login first and, once logged
 * in, opens the publish screen.
 */
package com.jalvinor.happyheadline;

import static com.jalvinor.Backend.page;
import static com.jalvinor.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.jalvinor.Backend;
import com.jalvinor.happyheadline.user.activity.PublishActivity;
import com.jalvinor.login.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void theStartShowsTheHomeFeedTheTabsSwitchPagesAndPublishOpensPublishing() {
        Backend.server();
        MainActivity main = Backend.main();
        // The feed sits two pagers deep: page 0 of the main pager vp_main, then page 0 of that
        // fragment's own viewpager.
        RecyclerView feed = page(page(main.getSupportFragmentManager(), R.id.vp_main, 0).getChildFragmentManager(),
                R.id.viewpager, 0).getView().findViewById(R.id.recyclerview);
        waitFor(() -> feed.getAdapter().getItemCount() >= 10); // posts and the load-more footer

        ViewPager pager = main.findViewById(R.id.vp_main);
        int[] tabs = {R.id.tv_tab_index, R.id.tv_tab_news, R.id.tv_tab_find, R.id.tv_tab_user};
        // Clicking from the last tab back to the first makes every click change the page, and
        // exactly the clicked tab may be selected.
        for (int i = 3; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            for (int t = 0; t < 4; t++) assertEquals(t == i, main.findViewById(tabs[t]).isSelected());
        }

        main.findViewById(R.id.tv_publish).performClick();
        // No one is logged in yet, so the publish button starts the login screen instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After login the same button must open publishing.
        Backend.login("13800000001");
        main.findViewById(R.id.tv_publish).performClick();
        assertEquals(PublishActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Backend.close(); // its user tab leaves the bus
    }
}
