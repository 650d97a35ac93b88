package com.jalvinor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvinor.common.BaseApplication;
import com.jalvinor.happyheadline.MainActivity;
import com.jalvinor.happyheadline.R;
import com.jalvinor.login.LoginHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.Account;
import server.BackendServer;
import server.Store;

/**
 * Test helper: the backend stand-in on the app's base_url port, a wait that runs the main looper
 * until the stand-in's answer has arrived, and ways into the screens' pages and rows.
 */
public class Backend {

    public static BackendServer server() {
        String url = BaseApplication.getContext().getString(R.string.base_url);
        // The server listens on the port written in base_url, for example 8080. A base_url without
        // an explicit port gives -1.
        return BackendServer.start(Uri.parse(url).getPort());
    }

    /** Logs an account in (the seeded ones' password is 123456), also over another one. */
    public static void login(String mobile) {
        LoginHelper.getInstance().login(mobile, "123456");
        // Waits on the stored mobile, which only a successful login saves; a wrong password times
        // out. If the same mobile is already stored, the wait ends at once.
        waitFor(() -> mobile.equals(LoginHelper.getInstance().getmMobile()));
    }

    /**
     * Kept so close() can end every main screen that a test started.
     */
    private static final List<ActivityController<MainActivity>> MAINS = new ArrayList<>();

    /** Starts the app's main screen; close() ends it after the test, so that its user tab leaves the bus. */
    public static MainActivity main() {
        // setup() runs create, start, resume and makes the window visible.
        MAINS.add(Robolectric.buildActivity(MainActivity.class).setup());
        return MAINS.get(MAINS.size() - 1).get();
    }

    public static void close() {
        // Pause, stop, destroy: the order the framework ends an activity in.
        for (ActivityController<MainActivity> c : MAINS) c.pause().stop().destroy();
        MAINS.clear();
    }

    /** The page at a position of a ViewPager that a FragmentPagerAdapter fills. */
    public static Fragment page(FragmentManager fm, int pagerId, int position) {
        // The tag FragmentPagerAdapter gives by default: pager 7 at position 0 is
        // "android:switcher:7:0". Null until that page has been created.
        return fm.findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    /** Lays the window out again and returns the row view at an adapter position of a list. */
    public static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        // A fixed 480 by 4000 window; a row below that height has no view holder, and the call
        // throws NullPointerException.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A fresh account in the stand-in's store (password 123456), set up under its lock. */
    public static Account account(String mobile, Consumer<Account> setup) {
        Store store = server().store;
        // The setup runs while holding the store's lock, so it must not wait on the server.
        synchronized (store) {
            Account a = store.newAccount();
            a.mobile = mobile;
            a.password = "123456";
            setup.accept(a);
            return a;
        }
    }

    /** The rows of a list. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> data(RecyclerView list) {
        // The adapter must be a BaseQuickAdapter. The cast to T is unchecked, so a wrong T fails
        // only when a row is used.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static void waitFor(BooleanSupplier done) {
        // Ten seconds in all, with main-looper tasks run on every pass; the 10 ms sleep gives
        // other threads time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last check after the deadline; failing it ends the test with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
