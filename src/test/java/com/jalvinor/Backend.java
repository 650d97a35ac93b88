package com.jalvinor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.jalvinor.common.BaseApplication;
import com.jalvinor.happyheadline.R;

import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Test helper: the backend stand-in on the app's base_url port, and a wait that runs the main
 * looper until the stand-in's answer has arrived.
 */
public class Backend {

    public static BackendServer server() {
        String url = BaseApplication.getContext().getString(R.string.base_url);
        return BackendServer.start(Uri.parse(url).getPort());
    }

    public static void waitFor(BooleanSupplier done) {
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
        assertTrue("timed out", done.getAsBoolean());
    }
}
