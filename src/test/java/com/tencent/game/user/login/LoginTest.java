/*
 * Covers logging in with account and password on the login screen against StandInServer. Each test
 * sets the server's verify mode, system config or user flags first, then drives the screens
 * through the Flow helpers. What was sent is checked through the server's recorded requests, and
 * the app's side through the saved fv, UserManager and the toast screens started. The device test
 * also replays the security page's own steps: it posts the page's form with OkHttp and calls the
 * page's JavaScript interface by reflection.
 */
package com.tencent.game.user.login;

import android.app.Activity;
import android.webkit.WebView;

import com.tencent.game.R;
import com.tencent.game.common.activity.CommonWebViewActivity;
import com.tencent.game.run.Host;
import com.tencent.game.server.StandInServer;
import com.tencent.game.server.State;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.StringUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.lang.reflect.Method;

import static com.tencent.game.user.login.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account login on the login screen against the stand-in: verification modes, auto login, the MD5 rule, the error codes. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServer server;
    private State st;

    /**
     * Runs before each test because the shared server instance would otherwise carry state over
     * from another test.
     */
    @Before
    public void setUp() {
        server = StandInServer.shared();
        server.reset();
        st = server.state();
    }

    @Test
    public void imageCaptchaLoginThenAutoLoginWithFv() throws Exception {
        // In IMAGE mode a login without a code is answered with an error that makes the screen
        // show the code row with a new image.
        st.loginVerify = "IMAGE";
        Host host = openLogin();
        submit(host, "demo01", "abc123");
        // no code typed: UC/VALICODE_ERROR brings up the code row with a fresh image
        assertTrue(host.await(() -> view(host, "validLayout") != null && server.lastCaptcha() != null, 8000));
        // The error keeps the login screen open; it must not finish.
        assertFalse(login.isFinishing());
        type(host, "et_valid_code", server.lastCaptcha());
        press(host);
        assertTrue(loggedIn(host));
        // The code typed is sent as validCode, and the password goes out as typed because
        // userPasswordType is not set to 0 here.
        assertEquals(server.lastCaptcha(), server.lastRequest("api/singin").str("validCode"));
        assertEquals("abc123", server.lastRequest("api/singin").str("password"));
        // After a password login the app stores the fv the server holds for the user, which the
        // second half of the test relies on.
        assertEquals(st.user("demo01").fv, fv());
        assertEquals("demo01", account());
        // The login screen finishes with a result code, and the test expects 1002.
        assertEquals(1002, shadowOf(login).getResultCode());

        // the next login screen signs in with the saved fv
        UserManager.getInstance().loginFail();
        // loginFail() ends the app's login but leaves the saved fv, so the login screen that opens
        // next signs in by itself through api/fvLogin.
        openLogin(host);
        assertTrue(loggedIn(host));
        assertNotNull(server.lastRequest("api/fvLogin"));
    }

    @Test
    public void geetestAndTencentCaptchaAnswerOnlyWhenTheUserVerifies() throws Exception {
        // One launch serves both modes; each pass logs out and opens a new login screen.
        Host host = home();
        for (String mode : new String[]{"GEETEST", "T_CAPTCHA"}) {
            st.loginVerify = mode;
            logout(host);
            openLogin(host);
            submit(host, "demo01", "abc123");
            // A second press is made after submit; the wait that follows expects the 验证 button.
            press(host);
            assertTrue(mode, host.await(() -> view(host, "验证") != null, 8000));
            // Waiting 1.5 seconds shows the captcha gives no answer on its own: the login screen
            // stays open until 验证 is tapped.
            host.settle(1500);
            assertFalse(mode, login.isFinishing());
            click(host, "验证");
            assertTrue(mode, loggedIn(host));
            // Each mode sends its own field: geetestSeccode for GEETEST and ticket for T_CAPTCHA,
            // so the check follows the mode.
            String key = mode.equals("GEETEST") ? "geetestSeccode" : "ticket";
            assertNotNull(mode, server.lastRequest("api/singin").str(key));
        }
    }

    @Test
    public void passwordIsMd5dWhenUserPasswordTypeIs0() throws Exception {
        // With userPasswordType set to 0 the app hashes the password, so api/singin gets the MD5
        // of "abc123" and not the text.
        st.systemConfig.put("userPasswordType", "0");
        Host host = openLogin();
        submit(host, "demo01", "abc123");
        assertTrue(loggedIn(host));
        assertEquals(StringUtil.md5("abc123"), server.lastRequest("api/singin").str("password"));
    }

    @Test
    public void errorCodesThatKeepTheLoginScreen() throws Exception {
        // Both users are added to the server for this test only; their flags choose the error
        // codes each login gets.
        State.User ip = st.addUser("iplimit1", "abc123");
        ip.ipLimited = true;
        // With this switch at 0 the IP-limited login ends in a toast and a web page, not the
        // identity dialog that errorCodesThatAskForMore drives.
        st.ipVerify.put("ipLocationVerifyTurnOn", 0);
        st.addUser("phonly1", "abc123").phoneOnly = true;
        Host host = openLogin();

        // The login screen stays open after the error, so the same screen's state carries into the
        // next step.
        submit(host, "iplimit1", "abc123");
        assertTrue(toasts(host).contains("登录地区发生变化，请联系在线客服"));
        // The error also opens the in-app web page for online service.
        assertNotNull(started(host, CommonWebViewActivity.class)); // the link: online service

        openLogin(host);
        submit(host, "phonly1", "abc123");
        // A phone-only account sends the login screen to its phone form, so the account field
        // disappears.
        assertTrue(host.await(() -> view(host, "login_phone") != null && view(host, "login_account") == null, 5000));

        // a device id the server no longer knows: dropped, a new one fetched, the next press logs in
        AppUtil.saveDeviceID("0123456789abcdef", false);
        // A device id the server does not know was saved just before, so this login runs with it.
        openLogin(host);
        submit(host, "demo01", "abc123");
        // The first press gets the device error: the id is dropped, a new one is fetched and a
        // toast asks for new parameters.
        assertTrue(toasts(host).stream().anyMatch(t -> t.contains("需要重新生成参数")));
        // Only the next press, with the fresh id, completes the login.
        press(host);
        assertTrue(loggedIn(host));
    }

    @Test
    public void errorCodesThatAskForMore() throws Exception {
        State.User first = st.addUser("first01", "abc123");
        // initPwd makes the first login ask for a new password together with the user's name; the
        // name typed into login_nickname below matches fullName.
        first.initPwd = true;
        first.fullName = "李四";
        // forceChangePwd makes this user's login return the need-to-change-password error.
        st.addUser("expired1", "abc123").forceChangePwd = true;
        State.User ip = st.addUser("iplimit2", "abc123");
        ip.ipLimited = true;
        // The phone typed into the identity dialog later must equal this one for the IP check to
        // pass.
        ip.phone = "13811112222";
        Host host = openLogin();

        // UC/INIT_PWD_VERIFY: the notice, then new password, the fields LoginLimit names and the image code
        submit(host, "first01", "abc123");
        // The notice must be confirmed before the form with the new password, the name and the
        // image code appears.
        click(host, "tv_confirm");
        // Both the new password field and the nickname field must be shown before typing starts.
        assertTrue(host.await(() -> view(host, "login_password1") != null && view(host, "login_nickname") != null, 5000));
        type(host, "login_password1", "new456abc");
        type(host, "confirm_login_password", "new456abc");
        type(host, "login_nickname", "李四");
        type(host, "et_valid_code", server.lastCaptcha());
        // The dialog's confirm sends the new password and logs in, and the server user's password
        // is replaced.
        click(host, "btn_sure");
        assertTrue(loggedIn(host));
        assertEquals("new456abc", st.user("first01").password);

        // UC/NEED_CHANGE_PASSWORD: the message, then the change-password dialog
        logout(host);
        openLogin(host);
        submit(host, "expired1", "abc123");
        // The message is confirmed first, then the change-password dialog opens.
        click(host, "确定");
        type(host, "login_password1", "fresh789x");
        type(host, "confirm_login_password", "fresh789x");
        click(host, "btn_sure");
        assertEquals("fresh789x", st.user("expired1").password);
        // This path only changes the password: the user is told to log in again, not logged in.
        assertTrue(toasts(host).contains("密码已更新，请使用新密码重新登录"));

        // UC/LOGIN_LIMIT_IPLOCATION_VERIFY: identity fields in the dialog, then the login runs again
        submit(host, "iplimit2", "abc123");
        // For an IP-limited user with the default verify setting, the login raises a dialog with
        // identity fields and a verify button.
        assertTrue(host.await(() -> view(host, "btn_verify") != null, 5000));
        type(host, "login_phone", "13811112222");
        click(host, "btn_verify");
        // A correct phone lets the login run again and finish.
        assertTrue(loggedIn(host));
        assertEquals("iplimit2", account());
    }

    @Test
    public void invalidDeviceLogsInThroughTheDevicePage() throws Exception {
        Host host = openLogin();
        // the device page opens; its script posts the form, then hands the outcome back through the app's interface "context"
        submit(host, "newdev01", "abc123");
        // A one-element array lets the lambda keep the screen it saw, since a lambda can only read
        // local variables, not assign them.
        Activity[] web = {null};
        assertTrue(host.await(() -> (web[0] = screen()) instanceof CommonWebViewActivity, 5000));
        Activity page = web[0];
        // The device page's address is taken from the URL extra the app put on the web screen.
        String url = page.getIntent().getStringExtra(CommonWebViewActivity.URL);
        // Everything after the first did= is the device id; for a URL ending in did=abc this gives
        // abc.
        String did = url.substring(url.indexOf("did=") + 4);
        // The page must be served from the server's base URL under the security path, with
        // os=android and the device id.
        assertTrue(url.startsWith(server.baseUrl()) && url.contains("/page/security/index.html?os=android&did="));
        // Any toast screen must be gone first, because it would sit between the page and the login
        // screen waiting for its result.
        assertTrue(host.await(() -> host.current() == page && noToast(), 8000));
        OkHttpClient http = new OkHttpClient();
        // The page body is fetched directly to check that its script reports back through
        // context.verifyResult.
        try (Response p = http.newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(p.body().string().contains("context.verifyResult("));
        }
        // The object the app registered on the WebView under the name context is the one the page
        // script calls.
        Object context = shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("context");
        // Looked up by reflection with its (int, String) signature, then opened with
        // setAccessible, so it can be called the way the script calls it.
        Method verifyResult = context.getClass().getMethod("verifyResult", int.class, String.class);
        verifyResult.setAccessible(true);
        // The same form the page script posts, carrying did, account and password, is sent to
        // api/verifyDevice.
        try (Response r = http.newCall(new Request.Builder().url(server.baseUrl() + "/api/verifyDevice")
                .post(new FormBody.Builder().add("did", did).add("account", "newdev01").add("password", "abc123").build()).build()).execute()) {
            // A success response is needed, since its body is passed on as the result.
            assertTrue(r.isSuccessful());
            // Code 0 with the response body is the outcome handed to the app, as the page script
            // would hand it.
            verifyResult.invoke(context, 0, r.body().string());
        }
        // Handing back the result closes the device page, after which the login finishes.
        assertTrue(page.isFinishing());
        assertTrue(loggedIn(host));
        assertEquals("newdev01", account());
    }
}
