/*
 * Launches the app and opens its login screen for the login and account tests, then finds, types
 * into and clicks views the way a user would. Every Activity created is tracked through an
 * application lifecycle callback, so screen() can name the newest live one and view() can search
 * that screen or its top dialog. home() must run first in each test: it resets the singletons a
 * previous test left behind and registers the tracking, and openLogin(Host) then starts
 * LoginActivity and records it in login. All waits go through Host.await or Host.settle, so clicks
 * and typing happen only after the looked-for view exists.
 */
package com.tencent.game.user.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.run.Host;
import com.tencent.game.service.ActivityManager;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.login.activity.LoginActivity;
import com.tencent.game.util.ConstantManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The login tests' start (the app from its launcher, the login screen opened as the app opens it) and their hands. */
final class Flow {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Flow() {
    }

    /** The last login screen created; the screens alive, oldest first. */
    static Activity login;
    /**
     * Filled by the lifecycle callback: an Activity is added on create and removed on destroy, so
     * the list order is creation order.
     */
    private static final List<Activity> live = new ArrayList<>();

    /** Launches the app; the singletons a previous test left behind start over as in a new process. */
    static Host home() throws Exception {
        // Drops any login a previous test left in the UserManager singleton, so the app starts
        // logged out.
        UserManager.getInstance().loginFail(false);
        live.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                live.add(a);
                if (a instanceof LoginActivity) login = a;
            }

            public void onActivityDestroyed(Activity a) {
                live.remove(a);
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
        // ConstantManager keeps a cached instance; setting the static field to null makes the next
        // access rebuild it from the fresh state.
        Field cached = ConstantManager.class.getDeclaredField("sInstance");
        cached.setAccessible(true);
        cached.set(null, null);
        // The list of screens held by ActivityManager outlives the test's Activities, so it is
        // emptied before the new launch.
        Field screens = ActivityManager.class.getDeclaredField("mActivities");
        screens.setAccessible(true);
        ((Collection<?>) screens.get(ActivityManager.getInstance())).clear();
        // The launch waits up to 20 seconds for MainActivity; a dialog shown on open is dismissed
        // with back, so tests start on a bare main screen.
        Host host = Host.launch();
        host.await(() -> host.current() instanceof MainActivity, 20000);
        if (Host.dialog() != null) host.back();
        return host;
    }

    /**
     * Starts from a fresh launch; the overload below opens another login screen on an app that is
     * already running.
     */
    static Host openLogin() throws Exception {
        return openLogin(home());
    }

    static Host openLogin(Host host) {
        // One second of settling lets the previous screen finish its work before a new screen is
        // started over it.
        host.settle(1000);
        host.await(() -> screen() != null, 5000);
        Activity from = screen();
        // Cleared so the wait below sees only the LoginActivity created by this start, not one
        // from earlier.
        login = null;
        from.startActivity(new Intent(from, LoginActivity.class));
        // The screen either finishes at once, after automatic login with a saved fv, or shows the
        // account field; either ends the wait.
        host.await(() -> login != null && (login.isFinishing() || view(host, "login_account") != null), 8000);
        return host;
    }

    /** The screen the user works on: the newest one alive and not closing (the toast screen doesn't take the touches). */
    static Activity screen() {
        // Searches newest first and skips finishing screens and the toast screen; an empty list
        // returns null, which callers treat as no screen.
        for (int i = live.size() - 1; i >= 0; i--) {
            Activity a = live.get(i);
            if (!a.isFinishing() && !a.getClass().getSimpleName().equals("SToast")) return a;
        }
        return null;
    }

    /** No toast screen is open (it would stand between a page and the screen that waits for its result). */
    static boolean noToast() {
        // Any toast screen in the list counts, finishing or not.
        for (Activity a : live) if (a.getClass().getSimpleName().equals("SToast")) return false;
        return true;
    }

    /** Logs out as the app's menu does (Router "exit"). */
    static void logout(Host host) {
        // Logging out goes through the same route the app's menu uses, then waits until
        // UserManager reports no login.
        Router.startActivity(screen(), "exit");
        host.await(() -> !UserManager.getInstance().isLogin(), 5000);
    }

    /**
     * A visible view, by id name or text, in the current screen's top dialog or else the screen
     * (dialogs of screens underneath or gone don't cover it, as on a device).
     */
    static View view(Host host, String key) {
        // With no live screen there is nothing to search, so null is returned.
        Activity a = screen();
        if (a == null) return null;
        View root = a.getWindow().getDecorView();
        // Shown dialogs are scanned from the last one back; the first that is showing and owned by
        // the current screen becomes the root searched.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && owner(d) == a) {
                root = d.getWindow().getDecorView();
                break;
            }
        }
        // An id name match is tried over all views before any text match, so a view whose id
        // equals the key wins over one whose text does.
        List<View> views = Host.views(root);
        for (View v : views) if (key.equals(Host.idName(v))) return v;
        for (View v : views) if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) return v;
        return null;
    }

    /**
     * Unwraps the dialog's context chain until it reaches an Activity; a chain with no Activity in
     * it gives null, so such a dialog never covers a screen.
     */
    private static Activity owner(Dialog d) {
        Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Waits for the view (a toast screen on top closes by itself), then types into it. */
    static void type(Host host, String id, String text) {
        // Waits up to 5 seconds, giving a toast screen on top time to close before the field is
        // looked up.
        host.await(() -> view(host, id) != null, 5000);
        ((EditText) view(host, id)).setText(text);
    }

    /**
     * Waits for the view, then climbs to the first clickable ancestor, since a text inside a row
     * is often not clickable itself; up to 5 seconds of settling afterward lets the click's work
     * run.
     */
    static void click(Host host, String key) {
        host.await(() -> view(host, key) != null, 5000);
        View v = view(host, key);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        host.settle(5000);
    }

    /**
     * Returns null when the view is missing, so callers can wait on the text without a null check.
     */
    static String text(Host host, String id) {
        View v = view(host, id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Types account and password and presses 登录 (a missing device id is fetched first, then the login runs). */
    static void submit(Host host, String account, String pwd) {
        // Typing both fields before pressing means one press sends the pair.
        type(host, "login_account", account);
        type(host, "login_password", pwd);
        press(host);
    }

    /** Presses 登录 (the button takes one press a second). */
    static void press(Host host) {
        // 1.1 seconds is just over the one-second gap the login button needs between presses, so a
        // press soon after a previous one still counts.
        host.settle(1100);
        click(host, "btn_login");
    }

    /**
     * A login counts only when both hold: the login screen is finishing and UserManager is logged
     * in, within 10 seconds.
     */
    static boolean loggedIn(Host host) {
        return host.await(() -> login.isFinishing() && UserManager.getInstance().isLogin(), 10000);
    }

    /** The messages shown through the app's toast screen, in order. */
    static List<String> toasts(Host host) {
        // Toast messages are read from the message extra of every recorded start of a class whose
        // name ends in SToast, so toasts already closed are still listed.
        List<String> out = new ArrayList<>();
        for (Intent it : host.starts()) {
            if (it.getComponent() != null && it.getComponent().getClassName().endsWith("SToast")) out.add(it.getStringExtra("message"));
        }
        return out;
    }

    static Intent started(Host host, Class<?> cls) {
        // Searches recorded starts newest first, so the latest start of the class is returned;
        // null if it was never started.
        for (int i = host.starts().size() - 1; i >= 0; i--) {
            Intent it = host.starts().get(i);
            if (it.getComponent() != null && it.getComponent().getClassName().equals(cls.getName())) return it;
        }
        return null;
    }

    /**
     * The account name of the logged-in user, as held by UserManager.
     */
    static String account() {
        return UserManager.getInstance().getUserInfo().getUserInfo().getAccount();
    }

    /**
     * Reads fv from the account preferences, giving an empty string when none is stored.
     */
    static String fv() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE).getString("fv", "");
    }
}
