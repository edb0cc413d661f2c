/*
 * Runs the whole start-up under Robolectric. Host.launch starts the app and the test waits up to
 * 20 s for MainActivity. It then checks and dismisses the notice dialog, waits for the home list,
 * and waits for a name on the pager's fourth page.
 */
package com.tencent.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.run.Host;
import com.tencent.game.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: App, SplashActivity, the cloud config, the domain pick, the init data, the home page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit runs this even after a failed assertion, so the shared StandInServer is reset before
     * the next test.
     */
    @After
    public void resetServer() {
        StandInServer.shared().reset();
    }

    @Test
    public void startOpensTheHomePageOnTheStandInsData() {
        Host host = Host.launch();
        assertTrue(host.await(() -> host.current() instanceof MainActivity, 20000));
        // the platform notice from the stand-in pops up first
        assertNotNull(Host.dialog());
        assertTrue(host.find("notice_content") instanceof TextView);
        host.back();
        // the home page lists the stand-in's lotteries
        assertTrue(host.await(() -> host.find("极速时时彩") != null, 10000));
        // pages 3 and 4 are the draw results and the trend chart
        MainActivity main = (MainActivity) host.current();
        main.getViewPager().setCurrentItem(3);
        assertTrue(host.await(() -> host.find("极速赛车") != null, 10000));
    }
}
