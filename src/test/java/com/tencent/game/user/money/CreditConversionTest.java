/*
 * Drives credit conversion between the main wallet and a game wallet as demo01, reaching the
 * screen through the Mine tab's menu item. The user's mode starts automatic and is switched to
 * manual to show the transfer form; a failing balance call shows the game label without an amount.
 * The test transfers 100, checks the main wallet falls from 1000 to 900, sees 5000 refused, and
 * reclaims all back to 1000. Last, system config forces automatic mode and the reopened screen
 * hides the manual form.
 */
package com.tencent.game.user.money;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.run.Host;
import com.tencent.game.server.StandInServer;
import com.tencent.game.server.State;
import com.tencent.game.user.money.activity.CreditConversionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Credit conversion: switched to manual, a transfer to a game wallet, too much refused, reclaim all, the automatic mode hiding the manual form. */
@RunWith(RobolectricTestRunner.class)
public class CreditConversionTest {
    @After
    public void reset() {
        // Runs after the test and resets the shared server, including the failure rule and config
        // change set here.
        StandInServer.shared().reset();
    }

    static String inLabel(Activity a) {
        // The label of the wallet money is moved into; it shows the game name, and the balance
        // once it is known.
        return ((TextView) a.findViewById(R.id.tv_account_transfer_in_type)).getText().toString();
    }

    /** The Mine page's menu item 额度转换 (its route /transfer). */
    static Activity fromTheMenu(Host host) {
        // The menu item loads with the Mine page, so the test waits up to 15 seconds for it before
        // clicking.
        host.click("tab_mine");
        assertTrue(host.await(() -> host.find("额度转换") != null, 15000));
        host.click("额度转换");
        assertTrue(host.await(() -> host.current() instanceof CreditConversionActivity, 15000));
        return host.current();
    }

    @Test
    public void transferReclaimAndMode() throws Exception {
        StandInServer server = StandInServer.shared();
        State.User u = server.user("demo01");
        // Every api/getBalance call fails with this error until clearFailures, so the game's
        // balance can't be shown at first.
        server.fail("api/getBalance", 500, "LIVE/ERROR", "平台繁忙");
        // Money.login runs only after the failure rule is set, so the balance calls it triggers
        // fail too.
        Host host = Money.login();
        Activity cc = fromTheMenu(host);
        // each user's own mode, automatic at first: the switch to manual shows the form
        assertTrue(host.await(() -> host.find("tvPoint") != null && host.find("btn_upload") == null, 8000));
        host.click("btn_change_conver_mode");
        assertTrue(host.await(() -> u.transferStatus == 0 && host.find("btn_upload") != null, 8000));
        // the game's balance can't be had, yet the game is not in maintenance
        assertTrue(host.await(() -> inLabel(cc).equals("AG真人"), 8000));
        ListView games = cc.findViewById(R.id.lv_balance);
        // The number of listed games is kept to check later that a refresh doesn't add rows.
        int n = games.getAdapter().getCount();
        // Balance calls work again from here on, so the refresh after the transfer can show
        // amounts.
        server.clearFailures();
        // The transfer form is used only once the screen is in front with no dialog over it.
        assertTrue(host.await(() -> host.current() == cc && Host.dialog() == null, 8000));
        Money.type(host, "et_money", "100");
        host.click("btn_upload");
        // A successful transfer refreshes the label, which now shows the balance with two
        // decimals.
        assertTrue(host.await(() -> inLabel(cc).equals("AG真人 : 100.00"), 8000));
        assertEquals(100.0, u.wallets.get("ag"), 0.001);
        // The main wallet went from 1000 to 900: 100 moved into the ag wallet.
        assertEquals(900.0, u.money, 0.001);
        // more than the main wallet holds is refused
        assertTrue(host.await(() -> host.current() == cc && Host.dialog() == null, 8000));
        // 5000 is more than the 900 left in the main wallet, so the server refuses it.
        Money.type(host, "et_money", "5000");
        host.click("btn_upload");
        // (told on the app's toast screen)
        assertTrue(host.await(() -> host.starts().stream().anyMatch(it -> "转出账户余额不足".equals(it.getStringExtra("message"))), 8000));
        // The refusal leaves the main wallet unchanged at 900.
        assertEquals(900.0, u.money, 0.001);
        // the refresh after the transfer lists each game once
        assertEquals(n, games.getAdapter().getCount());
        assertTrue(host.await(() -> host.current() == cc, 8000));
        host.click("btn_one_click_recycling");
        // Reclaiming all brings the 100 back from the game wallet, so the main wallet is at 1000
        // again.
        assertTrue(host.await(() -> u.money == 1000.0, 5000));
        assertTrue(host.await(() -> host.current() == cc, 8000));
        // automatic mode: no manual form
        server.state().systemConfig.put("userTransferStatus", "1");
        // The new config only takes effect on a new screen, so this one is closed and opened again
        // through the menu.
        host.back();
        fromTheMenu(host);
        // Under forced automatic mode the reopened screen shows tvPoint and no upload button.
        assertTrue(host.await(() -> host.find("tvPoint") != null && host.find("btn_upload") == null, 8000));
    }
}
