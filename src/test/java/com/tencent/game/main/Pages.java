/*
 * Gives the main-page tests common steps built on Host: starting the app to the home page, logging
 * in, finding and tapping views, pressing back until a given activity is on top, and reading
 * dialog text and private fields. home must come first in a test because it clears the login and
 * launches the app; loggedIn adds a login on top of it. The shared StandInServer is reset after
 * every test, so state one test puts there does not reach the next.
 */
package com.tencent.game.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.run.Host;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.login.activity.LoginActivity;

import com.tencent.game.server.StandInServer;

import org.junit.After;

import java.lang.reflect.Field;

/** Shared steps of the main-page tests: the home page reached from the start, a logged-in user, a private field. */
abstract class Pages {
    @After
    public void resetServer() {
        // JUnit runs inherited @After methods, so this reset follows each test in every subclass.
        StandInServer.shared().reset();
    }

    static Host home() {
        // the singletons a previous test left behind start over, as in a new process
        UserManager.getInstance().loginFail(false);
        Host host = Host.launch();
        assertTrue(host.await(() -> host.current() instanceof MainActivity, 20000));
        // A start-up notice may cover the home page, and one back press closes it.
        if (Host.dialog() != null) host.back();
        return host;
    }

    static Host loggedIn() {
        Host host = home();
        login(host);
        return host;
    }

    /** demo01 logs in on the login screen. */
    static void login(Host host) {
        // The login screen is opened directly from whatever activity is on top.
        host.current().startActivity(new Intent(host.current(), LoginActivity.class));
        assertTrue(host.await(() -> host.find("login_account") != null, 15000));
        ((EditText) host.find("login_account")).setText("demo01");
        ((EditText) host.find("login_password")).setText("abc123");
        host.click("btn_login");
        // The wait needs the user logged in and the login screen gone, so callers go on from
        // whatever page the app returns to.
        assertTrue(host.await(() -> UserManager.getInstance().isLogin() && !(host.current() instanceof LoginActivity), 15000));
    }

    /** A visible view of the current activity (not of a dialog over it) whose id name or text (part) is key. */
    static View in(Host host, String key) {
        for (View v : Host.views(host.current().getWindow().getDecorView())) {
            // A view matches on an exact id name or on any text containing key; the first match in
            // Host.views order wins.
            if (key.equals(Host.idName(v)) || v instanceof TextView && ((TextView) v).getText().toString().contains(key)) return v;
        }
        return null;
    }

    /** Clicks the view in(host, key) or its nearest clickable parent, and lets the app react. */
    static void tap(Host host, String key) {
        View v = in(host, key);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // v is now the found view or its nearest clickable ancestor. The climb stops at the root,
        // whose parent is not a View, and null here means no view matched key.
        assertTrue(key, v != null);
        v.performClick();
        // Waits a fixed 3000 ms after the click for the app to react.
        host.settle(3000);
    }

    /** Presses back until the activity on top is a cls (a loading dialog left showing takes a press). */
    static void backTo(Host host, Class<?> cls) {
        // Presses back at most four times, then the assertion message names the activity reached
        // if it is not the wanted class.
        for (int i = 0; i < 4 && !cls.isInstance(host.current()); i++) host.back();
        assertTrue(String.valueOf(host.current()), cls.isInstance(host.current()));
    }

    static <T> T fragment(Host host, Class<T> cls) {
        // Works only while a MainActivity is on top; returns null when no attached fragment is of
        // that class.
        return ((MainActivity) host.current()).getSupportFragmentManager().getFragments().stream()
                .filter(cls::isInstance).map(cls::cast).findFirst().orElse(null);
    }

    static String dialogText() {
        // Joins all texts of the top dialog with no separator, or returns an empty string when
        // there is no dialog, so a contains check can span several views.
        return Host.dialog() == null ? "" : Host.views(Host.dialog().getWindow().getDecorView()).stream()
                .filter(v -> v instanceof TextView).map(v -> ((TextView) v).getText().toString()).reduce("", String::concat);
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there and not in a superclass.
        Field f = o.getClass().getDeclaredField(name);
        // Without setAccessible, reading a private field would throw.
        f.setAccessible(true);
        return f.get(o);
    }
}
