/*
 * Drives the login, register, password-recovery, phone-binding and WeChat screens under
 * Robolectric against a backend server, and checks their toasts, finishing and the LoginHelper
 * session. The register helpers request a verification code, read it back from the server with
 * lastCode and submit it, either right or deliberately wrong. registerFromLogin chains a login
 * screen to RegisterActivity by feeding RegisterActivity's result intent back to it. The helper
 * login and the register call that opens most tests are set-up steps, so each test's own checks
 * start from an existing account.
 */
package com.jalvinor.login;

import static com.jalvinor.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvinor.Backend;
import com.jalvinor.happyheadline.wxapi.WXEntryActivity;
import com.jalvinor.login.ui.BindPhoneActivity;
import com.jalvinor.login.ui.LoginActivity;
import com.jalvinor.login.ui.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // The server handle from which register and bindPhoneKeepsTheMobile read the last
        // verification code sent to a mobile.
        server = Backend.server();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void waitForToast(String text) {
        // Polls until the most recent toast shows exactly this text, so checks on replies from the
        // server do not race the answer.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Registers (TYPE 1) or recovers the password (TYPE 2) through RegisterActivity and returns its result. */
    private Intent register(int type, String mobile, String password, boolean rightCode) {
        return register(new Intent().putExtra("TYPE", type), mobile, password, rightCode);
    }

    private Intent register(Intent start, String mobile, String password, boolean rightCode) {
        // setup() runs the activity through create, start and resume, so its views exist before
        // typing.
        Activity activity = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();
        type(activity, R.id.et_mobile, mobile);
        TextView tv_code = activity.findViewById(R.id.tv_code);
        tv_code.performClick();
        // The countdown text and the disabled button show that the code request was accepted, so
        // lastCode should then return the code for this mobile.
        waitFor(() -> tv_code.getText().toString().startsWith("还剩"));
        assertFalse(tv_code.isEnabled());
        String code = server.lastCode(mobile);
        // A wrong code that can never match: when the server's code is "000000" the test types
        // "111111", and otherwise it types "000000".
        type(activity, R.id.et_code, rightCode ? code : "000000".equals(code) ? "111111" : "000000");
        type(activity, R.id.et_password, password);
        activity.findViewById(R.id.tv_sure).performClick();
        if (!rightCode) {
            waitForToast("验证码错误");
            assertFalse(activity.isFinishing());
            return null;
        }
        // With a right code the screen finishes with RESULT_OK, and its result intent is returned
        // for registerFromLogin to pass back to the login screen.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /** Opens RegisterActivity from a login screen entry, hands its answer back, and logs in with the fields it fills. */
    private void registerFromLogin(int entry, String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(entry).performClick();
        // The intent that LoginActivity started for a result is reused to launch RegisterActivity,
        // so the result goes back through the same request.
        Intent start = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(start, Activity.RESULT_OK, register(start, mobile, password, true));
        assertEquals(mobile, ((EditText) login.findViewById(R.id.et_mobile)).getText().toString());
        assertEquals(password, ((EditText) login.findViewById(R.id.et_password)).getText().toString());
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        assertTrue(LoginHelper.getInstance().isLogin());
    }

    /**
     * Logs in through LoginHelper without any screen and blocks until isLogin is true.
     */
    private void login(String mobile, String password) {
        LoginHelper.getInstance().login(mobile, password);
        waitFor(LoginHelper.getInstance()::isLogin);
    }

    @Test
    public void loginScreenChecksInputAndKeepsTheToken() {
        register(1, "13900000001", "secret1", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_show_password).performClick();
        // After the show-password click, the password field uses HideReturnsTransformationMethod,
        // so its text is visible.
        assertTrue(((EditText) activity.findViewById(R.id.et_password)).getTransformationMethod() instanceof HideReturnsTransformationMethod);

        activity.findViewById(R.id.tv_login).performClick();
        // Empty fields are rejected right away, so this toast is checked without waiting for the
        // server.
        assertEquals("手机号或密码不能为空！", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_mobile, "13900000001");
        type(activity, R.id.et_password, "wrong");
        // The reset makes the toast count taken next include only the wrong-password toast.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_login).performClick();
        waitForToast("手机号或密码错误");
        int toasts = ShadowToast.shownToastCount();
        // A second login screen is built and fully destroyed before the first screen is tried
        // again.
        Robolectric.buildActivity(LoginActivity.class).setup().pause().stop().destroy();
        ShadowToast.reset();
        activity.findViewById(R.id.tv_login).performClick();
        waitForToast("手机号或密码错误");
        assertEquals(toasts, ShadowToast.shownToastCount()); // a closed login screen no longer answers
        assertFalse(LoginHelper.getInstance().isLogin());

        // The right password finishes the screen and stores both the session and the mobile.
        type(activity, R.id.et_password, "secret1");
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(activity::isFinishing);
        assertTrue(LoginHelper.getInstance().isLogin());
        assertEquals("13900000001", LoginHelper.getInstance().getmMobile());
    }

    @Test
    public void registerReturnsTheAccountThatThenLogsIn() {
        // A wrong code returns null and leaves the screen open, so the number stays free for the
        // full registration that follows.
        assertEquals(null, register(1, "13900000002", "pw2", false));
        registerFromLogin(R.id.ll_register, "13900000002", "pw2");
    }

    @Test
    public void recoveredPasswordWorksForTheNextLogin() {
        register(1, "13900000003", "old", true);
        // Saves credentials first, so the recovery screen opened with TYPE 2 can be checked to
        // show this mobile.
        LoginHelper.getInstance().save("13900000003", "old", "");
        Activity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("TYPE", 2)).setup().get();
        assertEquals("13900000003", ((EditText) activity.findViewById(R.id.et_mobile)).getText().toString());

        // Recovery through the find-password entry sets "new", and the following login must
        // succeed with it.
        registerFromLogin(R.id.ll_find_password, "13900000003", "new");
    }

    @Test
    public void bindPhoneKeepsTheMobile() {
        register(1, "13900000004", "pw4", true);
        login("13900000004", "pw4");
        Activity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(activity, R.id.et_mobile, "13900000005");
        activity.findViewById(R.id.tv_code).performClick();
        // BindPhoneActivity is checked through the server's code rather than the countdown text.
        waitFor(() -> server.lastCode("13900000005") != null);
        type(activity, R.id.et_code, server.lastCode("13900000005"));
        activity.findViewById(R.id.tv_sure).performClick();
        waitFor(activity::isFinishing);
        assertEquals("13900000005", LoginHelper.getInstance().getmMobile());
        assertTrue(LoginHelper.getInstance().isLogin());
    }

    @Test
    public void wechatLoginWithoutWechatAsksToInstallIt() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.iv_wechat).performClick();
        // No WeChat client is installed under Robolectric, so the install prompt appears
        // synchronously.
        assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatEntryClosesOnAnIntentThatIsNotWechats() {
        // Built with an empty intent, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
