/*
 * Runs an interactive session over the app. It launches the app through Host, prints the current
 * screen, then reads one command per line from standard input until quit or end of input. Each
 * command maps onto a Host call (click, press, scroll, find, back, run) or onto show and shot
 * here. A command's exception is printed, so one bad line does not end the session. show and
 * printToast share two static counters that remember how many starts and toasts were already
 * reported, so each show reports only a newer toast.
 */
package com.tencent.game.run;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command's session (not a test: surefire runs *Test classes only; RunApp runs this
 * through JUnitCore). Starts the stand-in and the app, then reads commands from stdin:
 * show | click ID-OR-TEXT [#N] | press ID-OR-TEXT [#N] | scroll ID-OR-TEXT [#N] [up] | type ID TEXT | back | wait SECONDS
 * | shot FILE.png | quit. It runs on a common phone's screen (the tests keep Robolectric's default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLauncher {
    @Test
    public void run() throws Exception {
        Host host = Host.launch();
        System.out.println("stand-in at " + host.server.baseUrl());
        show(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        System.out.print("> ");
        System.out.flush();
        while ((line = in.readLine()) != null) {
            // Split into at most three parts so the text after type's ID keeps its spaces: "type
            // username demo 01" gives p[2] = "demo 01". A blank line gives an empty command, which
            // prints nothing.
            String[] p = line.trim().split("\\s+", 3);
            String cmd = p[0];
            try {
                if (cmd.equals("quit")) break;
                else if (cmd.equals("show")) show(host);
                else if ((cmd.equals("click") || cmd.equals("press") || cmd.equals("scroll")) && p.length > 1) {
                    // ID-OR-TEXT [#N] [up]: the Nth of the views matching (in show's order); up scrolls back
                    Matcher m = Pattern.compile("\\S+\\s+(.+?)(?:\\s+#(\\d+))?" + (cmd.equals("scroll") ? "((?:\\s+up)?)" : "()")).matcher(line.trim());
                    // matches() must run before group() can be read; the p.length > 1 check
                    // ensures a key follows the command word.
                    m.matches();
                    String key = m.group(1);
                    int nth = m.group(2) == null ? 1 : Integer.parseInt(m.group(2));
                    boolean done = cmd.equals("click") ? host.click(key, true, nth) : cmd.equals("press") ? host.press(key, nth)
                            : host.scroll(key, !m.group(3).isEmpty(), nth);
                    // When the action did not happen, a find without the on-screen filter tells a
                    // view that exists but is scrolled away from one that does not exist.
                    System.out.println(done ? cmd + "ed " + key : host.find(key, false, nth) != null ? key + " is off screen (scroll it into view)" : "no view " + key);
                } else if (cmd.equals("type") && p.length > 2) {
                    View v = host.find(p[1], true);
                    if (v instanceof EditText) {
                        ((EditText) v).setText(p[2]);
                        host.settle(1000);
                        System.out.println("typed into " + p[1]);
                    } else System.out.println("no text field " + p[1]);
                } else if (cmd.equals("back")) host.back();
                else if (cmd.equals("wait")) host.run((long) (Double.parseDouble(p.length > 1 ? p[1] : "1") * 1000));
                else if (cmd.equals("shot") && p.length > 1) shot(host, p[1]);
                else if (!cmd.isEmpty()) System.out.println("commands: show, click ID|TEXT [#N], press ID|TEXT [#N], scroll ID|TEXT [#N] [up], type ID TEXT, back, wait S, shot FILE.png, quit");
            } catch (Exception e) {
                // Only this command is abandoned; the prompt comes back for the next line.
                System.out.println("error: " + e);
            }
            System.out.print("> ");
            System.out.flush();
        }
    }

    private static void show(Host host) {
        // Lets pending work finish first so the listing reflects the screen after the last
        // command.
        host.settle(500);
        System.out.println("== " + (host.current() == null ? "(no activity)" : host.current().getClass().getName())
                + (Host.dialog() != null ? "  [dialog showing]" : ""));
        printToast(host);
        // top picks the popup, the dialog or the activity, in that order, so the listing is of the
        // window that takes taps.
        View root = host.top();
        if (root == null) return;
        for (View v : Host.views(root)) {
            // Only views with some part on screen are listed, in views' depth-first order, the
            // same order find counts #N in.
            if (!Host.onScreen(v)) continue;
            String id = Host.idName(v);
            String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
            // Views with neither an id name nor text are skipped, as a command could not name
            // them.
            if (id == null && text.isEmpty()) continue;
            System.out.println("  " + v.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\""));
        }
    }

    /**
     * Index into Host.starts and ShadowToast count already reported by printToast.
     */
    private static int seenStarts, seenToasts;

    /** The text of the newest toast (a Toast, or the app's SToast screen) since the last show. */
    private static void printToast(Host host) {
        String text = null;
        // Scans only the starts made since the last call; a later SToast start overwrites an
        // earlier one, so the newest message wins.
        for (int i = seenStarts; i < host.starts().size(); i++) {
            Intent it = host.starts().get(i);
            if (it.getComponent() != null && it.getComponent().getClassName().endsWith(".SToast")) text = it.getStringExtra("message");
        }
        seenStarts = host.starts().size();
        // A Toast shown since the last call takes precedence over an SToast message found above.
        if (ShadowToast.shownToastCount() > seenToasts) text = ShadowToast.getTextOfLatestToast();
        seenToasts = ShadowToast.shownToastCount();
        if (text != null) System.out.println("  toast: " + text);
    }

    private static void shot(Host host, String file) throws Exception {
        View root = host.top();
        int w = root.getResources().getDisplayMetrics().widthPixels, h = root.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out at the display size before drawing, so the PNG has the configured
        // screen's pixel size whatever the window's last layout was.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
