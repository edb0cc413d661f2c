/*
 * Binds a coin wallet to demo01 through the bank manager, then withdraws to it from the coin tab
 * of the withdrawal form. The wallet added on screen becomes the first entry of the server user's
 * banks, and its id must be the userBankId the withdrawal sends. Amounts follow the rate the
 * server reports: 710 at 7.1 is 100 coins, leaving 1000 - 710 = 290.
 */
package com.tencent.game.user.money;

import android.widget.ListView;
import android.widget.TextView;

import com.tencent.game.run.Host;
import com.tencent.game.server.Http;
import com.tencent.game.server.StandInServer;
import com.tencent.game.server.State;
import com.tencent.game.service.Router;
import com.tencent.game.user.bet.activity.UserBankManagerActivity;
import com.tencent.game.user.money.activity.DigitalWalletSetActivity;
import com.tencent.game.user.money.activity.DrawActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Coin wallet: bind a USDT wallet from /userBank with the fund password, then withdraw to it on the coin tab at the shown rate. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The address typed into the wallet form. After saving, the bank list must show this exact
     * text and the server must store it as cardNo.
     */
    static final String ADDR = "TXyz1234567890abcdefGHIJKLmnop";

    @After
    public void reset() {
        StandInServer.shared().reset();
    }

    @Test
    public void bindWalletThenWithdrawToIt() throws Exception {
        State.User u = StandInServer.shared().user("demo01");
        // The fund password must exist before login, because both the binding and the withdrawal
        // below send it.
        u.fundPwd = "888888";
        Host host = Money.login();
        Router.startActivity(host.current(), "/userBank");
        // The add-wallet button must be shown on screen, not only present in the layout, before it
        // is tapped.
        assertTrue(host.await(() -> host.current() instanceof UserBankManagerActivity && host.find("btn_add_virtual") != null
                && host.find("btn_add_virtual").isShown(), 8000));
        host.click("btn_add_virtual");
        assertTrue(host.await(() -> host.current() instanceof DigitalWalletSetActivity, 5000));
        host.click("tv_bankName");
        assertTrue(host.await(() -> host.find("USDT-TRC20") != null, 5000));
        ListView types = (ListView) host.find("lv_bank_type");
        // Picks the first type in the list; the saved wallet is then expected to have type V and
        // subType USDT.
        types.performItemClick(types.getChildAt(0), 0, 0);
        host.settle(300);
        Money.type(host, "et_cardNo", ADDR);
        Money.type(host, "et_pw", "888888");
        host.click("btn_save");
        assertTrue(Money.texts(host), host.await(() -> host.current() instanceof UserBankManagerActivity && host.find(ADDR) != null, 8000));
        // The wallet is read from the server's own list, so its id comes from the server and the
        // withdrawal can be matched against it.
        Map<String, Object> w = u.banks.get(0);
        assertEquals("V", w.get("type"));
        assertEquals("USDT", w.get("subType"));
        assertEquals(ADDR, w.get("cardNo"));
        // the coin tab: the rate is shown and the coin count follows the amount
        Router.startActivity(host.current(), "/draw");
        assertTrue(host.await(() -> host.current() instanceof DrawActivity && host.find("dml_head_info") != null, 10000));
        host.click("goonDraw");
        assertTrue(host.await(() -> host.find("recharge_money") != null, 5000));
        host.click("虚拟币");
        assertTrue(Money.texts(host), host.await(() -> "7.1".equals(((TextView) host.find("tv_rate")).getText().toString()), 5000));
        Money.type(host, "recharge_money", "710");
        // The coin count is computed from the typed amount: 710 / 7.1 = 100.
        assertTrue(host.await(() -> ((TextView) host.find("et_digital")).getText().toString().startsWith("100"), 5000));
        Money.type(host, "recharge_password", "888888");
        host.click("goonDraw");
        assertTrue(host.await(() -> host.server.lastRequest("api/withdraw") != null, 8000));
        Http.Req r = host.server.lastRequest("api/withdraw");
        assertEquals(((Number) w.get("id")).intValue(), r.num("userBankId", 0));
        assertEquals(100.0, r.dbl("virtualCount", 0), 0.01);
        assertEquals(290.0, host.server.balance("demo01"), 0.001);
        // Exactly one withdrawal record exists on the server for demo01.
        assertEquals(1, u.withdraws.size());
    }
}
