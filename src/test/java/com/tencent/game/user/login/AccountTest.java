/*
 * Drives the account screens end to end under Robolectric. Each test edits the StandInServer state
 * first, then opens the app through the Flow helpers and works the screens by view id or visible
 * text. It checks the results on both sides: on the app, through UserManager and the current
 * screen, and on the server, through its recorded requests, user records and last issued SMS or
 * image code. The server is one shared instance, so every test starts from a reset state.
 */
package com.tencent.game.user.login;

import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.run.Host;
import com.tencent.game.server.StandInServer;
import com.tencent.game.server.State;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.info.PersonalInfoActivity;
import com.tencent.game.user.login.activity.ForgetPwdActivity;
import com.tencent.game.user.login.activity.RegisterActivity;
import com.tencent.game.user.login.activity.TrailUserValidCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.tencent.game.user.login.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs around the login screen: phone login, trial play, forgotten password, personal info, register and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StandInServer server;
    private State st;

    @Before
    public void setUp() {
        // One server instance serves every test class, so it is reset here before each test;
        // otherwise users, codes and requests from an earlier test would still be seen.
        server = StandInServer.shared();
        server.reset();
        // Kept so each test can change server behaviour (verify mode, limits, users) before the
        // app is launched.
        st = server.state();
    }

    /** The main screen's Mine tab (the notice the login brings up closed first). */
    private static void mine(Host host) {
        // The notice dialog may or may not appear after login, so it is closed only when present;
        // otherwise it would cover the tab bar.
        if (view(host, "notice_close") != null) click(host, "notice_close");
        click(host, "tab_mine");
    }

    @Test
    public void phoneLoginWithSmsCodeAfterTheCaptcha() throws Exception {
        st.user("demo01").loginPhone = "86@13800000001";
        // In this verify mode, sending the SMS first brings up a 验证 step, and the code is only
        // issued once that step is passed.
        st.loginVerify = "T_CAPTCHA";
        Host host = openLogin();
        click(host, "手机登录");
        type(host, "login_phone", "13800000001");
        click(host, "btn_send_sms");
        assertTrue(host.await(() -> view(host, "验证") != null, 5000));
        // Nothing may be sent before verification: the first press of the send button must stop at
        // the 验证 step.
        assertNull(server.lastSms());
        click(host, "验证");
        assertTrue(host.await(() -> server.lastSms() != null, 5000));
        // After a send the button stays disabled and counts down; its text ends with the resend
        // suffix.
        assertFalse(view(host, "btn_send_sms").isEnabled());
        assertTrue(text(host, "btn_send_sms").endsWith("s 后重新发送"));
        // Moving the main looper forward 60 seconds runs the countdown to its end, so the button
        // must be enabled again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(view(host, "btn_send_sms").isEnabled());
        type(host, "login_sms", server.lastSms());
        // press waits out the login button's one-press-a-second limit before clicking.
        press(host);
        assertTrue(loggedIn(host));
        assertEquals("demo01", account());
    }

    @Test
    public void trialPlayFromTheHomeShortcutAndTheLoginScreen() throws Exception {
        st.registerLimit.put("trailUserValidCode", 1);
        Host host = home();
        click(host, "免费试玩");
        // The page loads an image code on open, so the test waits for the screen and a recorded
        // captcha together.
        assertTrue(host.await(() -> screen() instanceof TrailUserValidCodeActivity && server.lastCaptcha() != null, 5000));
        type(host, "et_phone", "13900000009");
        type(host, "et_valid_code", server.lastCaptcha());
        click(host, "btn_send_sms");
        assertNotNull(server.lastSms());
        type(host, "et_sms_code", server.lastSms());
        click(host, "btn_submit");
        // A trial login is recognised by UserManager.isTest() and by the trial page having gone
        // from the top.
        assertTrue(host.await(() -> UserManager.getInstance().isTest() && screen().isFinishing() == false
                && !(screen() instanceof TrailUserValidCodeActivity), 8000));
        // a trial account is held back from the bank card page
        Router.startActivity(screen(), "/userBank");
        // The refusal comes as a dialog on the current screen; 再逛逛 dismisses it so the next route
        // starts from a clean screen.
        assertTrue(host.await(() -> view(host, "您的账号没有权限，请联系您的上级开通！") != null, 5000));
        click(host, "再逛逛");
        // and from recharge and withdraw on the Mine page
        mine(host);
        // Recharge and withdraw on the Mine page must each raise the same refusal dialog; the id
        // is passed as the assertion message so a failure names the button.
        for (String money : new String[]{"tv_recharge", "tv_draw"}) {
            click(host, money);
            assertTrue(money, host.await(() -> view(host, "您的账号没有权限，请联系您的上级开通！") != null, 5000));
            click(host, "再逛逛");
        }
        // Each refusal only closes its dialog, so the main screen stays on top.
        assertTrue(screen() instanceof MainActivity);
        // 去注册 keeps the trial login while the register screen is open (the code's session joins its cookie)
        click(host, "tv_recharge");
        // The refusal dialog also offers 去注册, which opens registration while the trial session is
        // still live.
        click(host, "去注册");
        assertTrue(host.await(() -> screen() instanceof RegisterActivity && server.lastCaptcha() != null, 5000));
        // Eight seconds pass on purpose, to show the trial login is not dropped while the register
        // screen stays open.
        host.run(8000);
        assertTrue(screen() instanceof RegisterActivity && UserManager.getInstance().isTest());
        type(host, "et_account", "newbie02");
        type(host, "et_password", "abc12345");
        type(host, "et_confirm_password", "abc12345");
        type(host, "et_valid_code", server.lastCaptcha());
        click(host, "btn_register");
        // Registering from the trial session leaves the register screen and switches the logged-in
        // account to the new one.
        assertTrue(host.await(() -> !(screen() instanceof RegisterActivity) && "newbie02".equals(account()), 8000));

        logout(host);
        st.registerLimit.put("trailUserValidCode", 0);
        openLogin(host);
        click(host, "tv_free_play");
        // With the limit at 0, one tap on free play is a complete login, and it is a trial one.
        assertTrue(loggedIn(host));
        assertTrue(UserManager.getInstance().isTest());
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheImageCode() throws Exception {
        Host host = openLogin();
        click(host, "tv_forget_pwd");
        // The image code is fetched when the screen opens, so typing waits until the server has
        // issued one.
        assertTrue(host.await(() -> screen() instanceof ForgetPwdActivity && server.lastCaptcha() != null, 5000));
        type(host, "user_account", "demo01");
        type(host, "recharge_password", "abcdef");
        type(host, "valid_code", server.lastCaptcha());
        click(host, "btn_save");
        // A password of letters only is refused by the app itself: no save request reaches the
        // server.
        assertNull(server.lastRequest("api/userFindPwdSave")); // letters only: refused before sending
        type(host, "recharge_password", "newpass88");
        click(host, "btn_save");
        // The save is confirmed through a dialog; the new password is stored on the server user
        // before the screen returns to login.
        click(host, "确定");
        assertEquals("newpass88", st.user("demo01").password);
        // Success closes the forgotten-password screen, so the login screen is again the one in
        // front.
        assertTrue(host.await(() -> screen() == login, 5000));
        submit(host, "demo01", "newpass88");
        assertTrue(loggedIn(host));
    }

    @Test
    public void personalInfoBindsAndReleasesTheLoginPhone() throws Exception {
        // The user gets a bank card, so /draw gets past the bank account check and stops at the
        // missing fund password instead.
        Map<String, Object> bank = new HashMap<>();
        bank.put("type", "B");
        bank.put("cardNo", "6222000011112222");
        st.user("demo01").banks.add(bank);
        Host host = openLogin();
        submit(host, "demo01", "abc123");
        assertTrue(loggedIn(host));
        // Switched only after login, so the login itself needs no code while the phone SMS steps
        // below must show the image code row.
        st.loginVerify = "IMAGE";

        // no fund password yet: /draw opens personal info on its fund password tab
        Router.startActivity(screen(), "/draw");
        // The fund password field shows that personal info opened on its fund password tab; the
        // intent extra position 1 checked next is that tab.
        assertTrue(host.await(() -> screen() instanceof PersonalInfoActivity && view(host, "et_fund_pwd") != null, 5000));
        assertEquals(1, screen().getIntent().getIntExtra("position", 0));
        click(host, "基本资料");
        for (String way : new String[]{"btn_bind_phone", "btn_release_phone"}) {
            // Each pass first idles 60 seconds so the SMS resend countdown from the previous pass
            // has ended and the send button works again.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
            type(host, "et_login_phone", "13700000007");
            // Moving focus from the phone field to the SMS code field is what brings up the image
            // code row (validLayout).
            view(host, "et_login_phone").requestFocus();
            // The loop runs bind and then release with the same phone and a fresh SMS code each
            // time, so the user ends with no login phone.
            view(host, "et_phone_sms_code").requestFocus();
            assertTrue(host.await(() -> view(host, "validLayout") != null, 5000));
            click(host, "valid_img");
            type(host, "et_valid_code", server.lastCaptcha());
            click(host, "btn_phone_sms");
            assertTrue(host.await(() -> server.lastSms() != null, 3000));
            type(host, "et_phone_sms_code", server.lastSms());
            click(host, way);
        }
        assertTrue(host.await(() -> "未绑定".equals(text(host, "tv_login_phone")), 5000));
        assertNull(st.user("demo01").loginPhone);
        assertEquals("13700000007", server.lastRequest("api/updateLoginPhone").str("phone"));
        // the Mine page's menu item 个人资料 opens it too (its route /userInfo)
        screen().finish();
        // Finishing personal info leaves the main screen on top, where the Mine tab opens the same
        // page through its menu item.
        mine(host);
        assertTrue(host.await(() -> view(host, "个人资料") != null, 15000));
        click(host, "个人资料");
        assertTrue(host.await(() -> screen() instanceof PersonalInfoActivity && "未绑定".equals(text(host, "tv_login_phone")), 8000));
    }

    @Test
    public void registerLogsInAndLogoutEndsTheSession() throws Exception {
        // The image code is issued when the register screen opens, so the test waits for it before
        // filling in the form.
        Host host = openLogin();
        click(host, "tv_go_register");
        assertTrue(host.await(() -> screen() instanceof RegisterActivity && server.lastCaptcha() != null, 5000));
        type(host, "et_account", "newbie01");
        type(host, "et_password", "abc12345");
        type(host, "et_confirm_password", "abc12345");
        type(host, "et_valid_code", server.lastCaptcha());
        click(host, "btn_register");
        assertTrue(host.await(() -> UserManager.getInstance().isLogin() && !(screen() instanceof RegisterActivity), 8000));
        assertEquals("newbie01", account());
        assertEquals("abc12345", st.user("newbie01").password);

        // The token is read before logout because logout clears it; the server's api/logout
        // request must carry this same token.
        String token = UserManager.getInstance().getToken();
        Router.startActivity(screen(), "exit");
        assertTrue(host.await(() -> !UserManager.getInstance().isLogin(), 5000));
        assertEquals(token, server.lastRequest("api/logout").token);
        // Logout empties both the cookie and the saved fv, so the next login screen cannot sign in
        // automatically.
        assertEquals("", UserManager.getInstance().getCookie());
        assertEquals("", fv());
    }
}
