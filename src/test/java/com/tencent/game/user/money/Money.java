/*
 * Shared start for the money tests. It launches the app, waits for the main screen, refreshes the
 * site settings, then logs in through the real login screen and returns the Host with any dialog
 * closed. The helpers open a screen by class, type into an EditText by id, and collect the top
 * window's texts for assertion messages.
 */
package com.tencent.game.user.money;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.run.Host;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.login.activity.LoginActivity;
import com.tencent.game.util.ConstantManager;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The money tests' start: the app from its launcher, then demo01 logged in on the login screen. */
final class Money {
    private Money() {
    }

    static Host login() throws Exception {
        return login("demo01", "abc123");
    }

    static Host login(String account, String pwd) throws Exception {
        // the singletons a previous test left behind start over, as in a new process
        UserManager.getInstance().loginFail(false);
        Host host = Host.launch();
        assertTrue(host.await(() -> host.current() instanceof MainActivity, 30000));
        // A dialog shown at launch is closed with back, so the login screen can be started over
        // the main screen.
        if (Host.dialog() != null) host.back();
        boolean[] fresh = {false};
        // Waits for the settings callback, so the login screen sees this run's configuration and
        // not one cached by a previous test.
        ConstantManager.getInstance().getSystemConfig(host.current(), false, c -> fresh[0] = true);
        assertTrue(host.await(() -> fresh[0], 5000));
        Activity main = host.current();
        main.startActivityForResult(new Intent(main, LoginActivity.class), 1);
        host.settle(2000);
        type(host, "login_account", account);
        type(host, "login_password", pwd);
        host.click("btn_login");
        // Login counts as done only once UserManager reports it and the login screen has gone.
        assertTrue(host.await(() -> UserManager.getInstance().isLogin() && !(host.current() instanceof LoginActivity), 15000));
        host.settle(1000);
        if (Host.dialog() != null) Host.dialog().dismiss();
        return host;
    }

    /**
     * Starts the screen with the application context and gives it three seconds to load before
     * returning it.
     */
    static Activity open(Host host, Class<? extends Activity> cls) throws Exception {
        Activity a = host.start(new Intent(RuntimeEnvironment.getApplication(), cls));
        host.settle(3000);
        return a;
    }

    /**
     * The view must be an EditText; a missing view or a view of another type fails with an
     * exception rather than an assertion.
     */
    static void type(Host host, String id, String text) {
        View v = host.find(id);
        ((EditText) v).setText(text);
    }

    /** What the top window shows (for failure messages). */
    static String texts(Host host) {
        StringBuilder b = new StringBuilder(String.valueOf(host.current()));
        for (View v : Host.views(host.top())) if (v instanceof android.widget.TextView) b.append(" | ").append(((android.widget.TextView) v).getText());
        return b.toString();
    }
}
