/*
 * Runs AppLauncher once through JUnitCore, prints each failure's trace to stderr and exits with 0
 * on success or 1 otherwise.
 */
package com.tencent.game.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command's entry (tools/start.sh): runs AppLauncher inside Robolectric. */
public final class RunApp {
    public static void main(String[] args) {
        // A value already passed with -D is kept; the property is set to false only when it is
        // absent.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
