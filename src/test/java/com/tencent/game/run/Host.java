/*
 * Plays the device's part around the app under Robolectric. It keeps its own stack of
 * ActivityControllers and a log of every started intent. settle advances the main looper in step
 * with wall-clock time, moves scrollers on, and calls follow, which turns intents the app started
 * into created activities and removes finished ones, passing results back and resuming the one
 * beneath. start, back, await, run, click, press and scroll all rest on settle, while find, top,
 * dialog and popup decide which window and which views a key refers to. The static instance ties
 * the static dialog lookup to the newest Host's current activity.
 */
package com.tencent.game.run;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.game.server.StandInServer;
import com.tencent.game.splash.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a device does for the app and Robolectric doesn't: starts the server stand-in, points the
 * app at it, launches SplashActivity, runs the main looper in real time and creates every activity
 * the app starts (finished ones are destroyed, results go back to their callers). Used by the tests
 * and by the start command.
 */
public class Host {
    public final StandInServer server;
    /**
     * Bottom to top; the last element is the current activity. start pushes, start's
     * CLEAR_TOP/SINGLE_TOP path pops above a reused entry, and follow removes finished ones.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Append-only, including intents with no component, which are logged but never become
     * activities.
     */
    private final List<Intent> starts = new ArrayList<>();

    /** The newest host: the one whose activities are on screen. */
    private static Host instance;

    public Host(StandInServer server) {
        this.server = server;
        // Each new Host replaces the static one, so dialog() from then on matches dialogs against
        // this host's current activity.
        instance = this;
    }

    /** Starts the stand-in (if not already running), then the app from its launcher. */
    public static Host launch() {
        Host host = prepare();
        host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        host.settle(8000);
        return host;
    }

    /** Starts the stand-in (if not already running) and points the app's config at it. */
    public static Host prepare() {
        StandInServer server = StandInServer.shared();
        // Set before anything is launched so the app's config lookup is pointed at the server from
        // its first request.
        System.setProperty("app.config.url", server.configUrl());
        // pages the app asks of other hosts by a fixed http URL (the show mode's news) come from the stand-in as the http proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port is the server's own port, taken from its base URL: a base URL on port
        // 8080 gives "8080".
        System.setProperty("http.proxyPort", String.valueOf(java.net.URI.create(server.baseUrl()).getPort()));
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric)"); // as a device's runtime sets it
        return new Host(server);
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Creates and shows the activity the intent names, on top of the stack. */
    public Activity start(Intent intent) {
        Class<? extends Activity> cls;
        try {
            // follow passes only intents with a component; the class is loaded by its name.
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
        // With CLEAR_TOP or SINGLE_TOP, the newest existing instance of the class is reused:
        // everything above it is paused, stopped and destroyed, then it gets the new intent and
        // resumes. For example, stack [Splash, Main, Detail] with a CLEAR_TOP start of Main
        // destroys Detail and resumes Main. With no such instance, a new activity is created as
        // below.
        if ((intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls) {
                    while (stack.size() > i + 1) stack.remove(stack.size() - 1).pause().stop().destroy();
                    stack.get(i).newIntent(intent).resume();
                    starts.add(intent);
                    return stack.get(i).get();
                }
            }
        }
        // A finishing top activity is not paused here; follow tears it down on its own.
        if (!stack.isEmpty() && !current().isFinishing()) stack.get(stack.size() - 1).pause();
        // setup takes the new activity through create, start and resume, and visible makes its
        // window visible so views lay out and take clicks.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup().visible();
        stack.add(c);
        starts.add(intent);
        return c.get();
    }

    /** Every intent started so far, in order. */
    public List<Intent> starts() {
        return starts;
    }

    /** Presses back on the current activity (or dismisses its popup or dialog). */
    public void back() {
        // The dialog is read before any dismissal, but a showing popup takes precedence: one back
        // press closes only the topmost of popup, dialog and activity.
        Dialog d = dialog();
        if (popup() != null) popup().dismiss();
        else if (d != null) d.onBackPressed();
        else if (current() != null) current().onBackPressed();
        // Lets a finish or a new start caused by the back press be followed before returning.
        settle(1000);
    }

    /** The dialog on top, if one is showing. */
    public static Dialog dialog() {
        // The latest dialog counts only while it is showing and its decor view is still attached.
        Dialog d = ShadowDialog.getLatestDialog();
        // a dialog whose window is gone (removed with an activity's) is no longer on screen
        if (d != null && d.isShowing() && d.getWindow().getDecorView().getParent() != null) return d;
        // the latest is gone: another may still show over the current activity
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            d = shown.get(i);
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            // Scans newest first and accepts only a live dialog whose activity is the newest
            // Host's current one, so dialogs of activities lower in the stack are ignored.
            if (d.isShowing() && d.getWindow().getDecorView().getParent() != null && instance != null && c == instance.current()) return d;
        }
        return null;
    }

    /**
     * Runs the main looper with a clock that keeps up with real time, starting the activities the
     * app asks for, until nothing happens for a while or maxMs pass.
     */
    public void settle(long maxMs) {
        // end bounds the call, quietSince marks when follow last found work, and last is the time
        // of the previous looper advance.
        long end = System.currentTimeMillis() + maxMs;
        long quietSince = System.currentTimeMillis();
        long last = System.currentTimeMillis();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            // Advances the looper clock by the wall time since the last pass, at least 1 ms, so
            // delayed posts fire close to when they would on a device; a 25 ms sleep plus work
            // advances it by 25 ms or more.
            main.idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            if (current() != null) frame(current().getWindow().getDecorView());
            // The dialog's tree is ticked too, so scroll animations inside it move on.
            if (dialog() != null) frame(dialog().getWindow().getDecorView());
            boolean busy = follow();
            if (busy) quietSince = now;
            // Returns after 800 ms with no activity started or finished, even if maxMs is larger:
            // settle(8000) on a static screen returns after about 0.8 s.
            if (now - quietSince > 800) break;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends settle at once.
                return;
            }
        }
    }

    /** Runs the app for ms of real time, quiet or not. */
    public void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) settle(end - System.currentTimeMillis());
    }

    /** What a frame's drawing does besides the drawing: scrollers move on (a drawer opening, a page settling). */
    private static void frame(View v) {
        // computeScroll is where Scroller-driven views take their next position; the recursion
        // calls it over the whole tree as a draw pass would.
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Waits (running the looper) until the condition holds, at most maxMs. */
    public boolean await(java.util.function.BooleanSupplier condition, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (System.currentTimeMillis() < end) {
            // The condition is checked after each short settle, so it is noticed roughly 200 ms
            // after it becomes true, or sooner if settle ends early.
            settle(200);
            if (condition.getAsBoolean()) return true;
        }
        // One last check after the deadline, so a condition met during the final settle still
        // counts.
        return condition.getAsBoolean();
    }

    private boolean follow() {
        boolean busy = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Drains every intent started since the last call. An intent with no component, such as a
        // view intent for a URL, is only logged.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                starts.add(next);
                continue;
            }
            start(next);
            busy = true;
        }
        // Walks from the top down so a removal does not shift the entries still to be visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                ActivityController<? extends Activity> gone = stack.remove(i);
                // An activity that is already destroyed is only dropped; a finishing one is taken
                // through pause, stop and destroy.
                if (!a.isDestroyed()) gone.pause().stop().destroy();
                // Only when the removed activity was the top one: its result goes to the activity
                // now on top, which is resumed. For example, [Main, Login] with Login finishing
                // and a result set hands that result to Main.
                if (i > 0 && i == stack.size()) {
                    Activity caller = stack.get(i - 1).get();
                    // A result is delivered only when one was set: a non-null data intent or a
                    // result code other than 0.
                    if (shadowOf(a).getResultIntent() != null || shadowOf(a).getResultCode() != 0) {
                        shadowOf(caller).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    stack.get(i - 1).resume();
                }
                busy = true;
            }
        }
        return busy;
    }

    /** The visible views under root, depth first. */
    public static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        // A view that is not VISIBLE is skipped with its whole subtree, so nothing under a hidden
        // parent is listed.
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The popup window showing over the current activity, if any. */
    public PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only a showing popup whose window token matches the current activity's counts, so a
        // popup left on an activity below is ignored.
        return p != null && p.isShowing() && current() != null
                && p.getContentView().getApplicationWindowToken() == current().getWindow().getDecorView().getApplicationWindowToken() ? p : null;
    }

    /** Whether the screen shows any part of v (not scrolled away, not on a hidden page). */
    public static boolean onScreen(View v) {
        // getGlobalVisibleRect returns false when clipping by the parents leaves no part of the
        // view visible.
        return v.getGlobalVisibleRect(new Rect());
    }

    /** The window on top: the showing popup's or dialog's, else the current activity's. */
    public View top() {
        // Popup first, then dialog, then activity; find and show search only this one window.
        if (popup() != null) return popup().getContentView().getRootView();
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) return d.getWindow().getDecorView();
        return current() == null ? null : current().getWindow().getDecorView();
    }

    /** A visible view on top whose id name or text is key. */
    public View find(String key) {
        return find(key, false);
    }

    /** The same, only among the views the screen shows when onScreen is set. */
    public View find(String key, boolean onScreen) {
        return find(key, onScreen, 1);
    }

    /** The nth (from 1) of the views matching key, in the order show lists them: by id name, else by text, else by a text holding it; when onScreen, the screen's among them. */
    public View find(String key, boolean onScreen, int nth) {
        View root = top();
        if (root == null) return null;
        List<View> all = views(root);
        List<View> hits = new ArrayList<>();
        for (View v : all) {
            // First pass: an exact resource entry name.
            if (key.equals(idName(v))) hits.add(v);
        }
        if (hits.isEmpty()) {
            for (View v : all) {
                // Second pass, only when no id matched: the exact text.
                if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) hits.add(v);
            }
        }
        if (hits.isEmpty()) {
            for (View v : all) {
                // Last pass, only when nothing matched exactly: text containing key, so key "Bet"
                // matches "Bet now".
                if (v instanceof TextView && ((TextView) v).getText().toString().contains(key)) hits.add(v);
            }
        }
        // the best kind of match only: one off screen is not traded for a looser match on screen
        if (onScreen) hits.removeIf(v -> !onScreen(v));
        // nth is 1-based: nth 2 with three hits returns the second, and fewer hits than nth gives
        // null.
        return hits.size() < nth ? null : hits.get(nth - 1);
    }

    public static String idName(View v) {
        // A view with no id, or with an id that has no resource entry name, has no name to match.
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /** Clicks the view and lets the app react. */
    public boolean click(String key) {
        return click(key, false);
    }

    /**
     * Taps the view as a finger would: its nearest clickable parent, or the row of a list
     * (ListView, GridView, ExpandableListView) it lies in, whichever comes first.
     */
    public boolean click(String key, boolean onScreen) {
        return click(key, onScreen, 1);
    }

    /** The same for the nth of the views matching key (see find). */
    public boolean click(String key, boolean onScreen, int nth) {
        return tap(find(key, onScreen, nth), false);
    }

    /** Long-presses the nth of the on-screen views matching key, as click taps it (long-clickable parent or list row). */
    public boolean press(String key, int nth) {
        return tap(find(key, true, nth), true);
    }

    private boolean tap(View v, boolean longPress) {
        // Climbs parents until it reaches a clickable (or long-clickable) view, a direct child of
        // an AdapterView, or a view whose parent is not a View.
        while (v != null && !(longPress ? v.isLongClickable() : v.isClickable()) && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v == null) return false;
        // An unclickable list row goes through its AdapterView, so the item listener gets the
        // row's position and id. A long press calls the item long-click listener directly and does
        // nothing when none is set.
        if (!(longPress ? v.isLongClickable() : v.isClickable()) && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            if (!longPress) list.performItemClick(v, position, list.getItemIdAtPosition(position));
            else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
        } else if (longPress) v.performLongClick();
        else v.performClick();
        // Returns true once a view was tapped, whether or not a listener ran; false only when
        // nothing matched.
        settle(5000);
        return true;
    }

    /**
     * Scrolls a scrolling view (list, tab strip, page) on by half its size, or another view's containers
     * until the screen shows it; back (up or left) when back is set; the nth of the views matching key.
     * A number wheel (its text) turns by one step as a flick does (back: to the value before).
     */
    public boolean scroll(String key, boolean back, int nth) {
        View v = find(key, false, nth);
        if (v == null) return false;
        int d = back ? -1 : 1;
        // A NumberPicker's text is turned through the picker's private changeValueByOne: true
        // steps to the next value, false to the one before.
        if (v.getParent() instanceof NumberPicker) {
            try {
                Method turn = NumberPicker.class.getDeclaredMethod("changeValueByOne", boolean.class);
                turn.setAccessible(true);
                turn.invoke(v.getParent(), !back);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            settle(1000);
            // the wheel hides its text while turning and draws the value itself: shown again, show and find see it
            v.setVisibility(View.VISIBLE);
            return true;
        }
        // Lists scroll through scrollListBy by half their height, so a 1200 px list moves 600 px.
        // Other views try vertical, then horizontal scrolling by half their size. A view that
        // cannot scroll asks its parents to bring its whole rectangle on screen at once.
        if (v instanceof AbsListView && v.canScrollVertically(d)) ((AbsListView) v).scrollListBy(d * v.getHeight() / 2);
        else if (v.canScrollVertically(d)) v.scrollBy(0, d * v.getHeight() / 2);
        else if (v.canScrollHorizontally(d)) v.scrollBy(d * v.getWidth() / 2, 0);
        else v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        // Returns true whether or not anything moved.
        settle(1000);
        return true;
    }
}
