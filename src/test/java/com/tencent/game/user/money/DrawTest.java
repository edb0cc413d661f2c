/*
 * Drives the withdrawal screen end to end against StandInServer. Each test seeds the server's user
 * and limits, logs in through Money.login, opens /draw through Router, gets past the audit page
 * and fills in the form. Results are read back from the screen and from the requests and balances
 * the server recorded.
 */
package com.tencent.game.user.money;

import android.app.Activity;
import android.widget.TextView;

import com.tencent.game.run.Host;
import com.tencent.game.server.Http;
import com.tencent.game.server.StandInServer;
import com.tencent.game.server.State;
import com.tencent.game.service.Router;
import com.tencent.game.user.money.activity.DrawActivity;
import com.tencent.game.user.yuebao.activity.YuEBaoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Withdraw: Router /draw, the audit, the form, the fee, the limits, the fund password, submit. */
@RunWith(RobolectricTestRunner.class)
public class DrawTest {
    /**
     * Runs after every test, since StandInServer.shared() is one instance for the whole run and
     * every test changes its users and limits.
     */
    @After
    public void reset() {
        StandInServer.shared().reset();
    }

    /**
     * Seeds demo01 with fund password 888888 and one default bank card with id 7001 before logging
     * in, so the app reads them when it loads the user; the first test expects this id as
     * userBankId.
     */
    static Host withBankAndPassword() throws Exception {
        State.User u = StandInServer.shared().user("demo01");
        u.fundPwd = "888888";
        u.banks.add(Http.map("id", 7001, "type", "B", "bankName", "中国银行", "cardNo", "6216600000001234", "subAddress", "北京",
                "subType", "BANK", "withdrawType", "B", "isDefault", "Y"));
        return Money.login();
    }

    /**
     * Opens /draw from the current screen and waits for the audit header dml_head_info, then taps
     * goonDraw once to get past it; the form is ready when recharge_money exists. The same button
     * id later submits the form.
     */
    static DrawActivity openForm(Host host) {
        Activity main = host.current();
        Router.startActivity(main, "/draw");
        assertTrue(host.await(() -> host.current() instanceof DrawActivity && host.find("dml_head_info") != null, 10000));
        host.click("goonDraw");
        assertTrue(host.await(() -> host.find("recharge_money") != null, 5000));
        return (DrawActivity) host.current();
    }

    @Test
    public void withdrawFromRouterDraw() throws Exception {
        Host host = withBankAndPassword();
        openForm(host);
        assertNotNull(host.find("银行卡"));
        assertNotNull(host.find("转出至余额宝"));
        Money.type(host, "recharge_money", "200");
        Money.type(host, "recharge_password", "888888");
        host.click("goonDraw");
        // Starting from a balance of 1000, a withdrawal of 200 is expected to leave 800 on the
        // server.
        assertTrue(host.await(() -> host.server.lastRequest("api/withdraw") != null, 8000));
        Http.Req r = host.server.lastRequest("api/withdraw");
        assertEquals(200.0, r.dbl("money", 0), 0.001);
        assertEquals(7001, r.num("userBankId", 0));
        assertEquals(800.0, host.server.balance("demo01"), 0.001);
        assertTrue(host.await(() -> !(host.current() instanceof DrawActivity), 5000));
    }

    @Test
    public void limitsFeeAndFundPassword() throws Exception {
        // The limits go into the server state before login, so the form sees them; dayMaxCount 0
        // and counterFeeMode 1 are the settings under which the fee below is expected.
        State st = StandInServer.shared().state();
        st.withdrawLimit.put("dayMaxCount", 0.0);
        st.withdrawLimit.put("counterFeeMode", 1.0);
        // a credited recharge of 1000 with no bets after it: the audit fails, allowDml 0 lets it through with 5% deducted
        st.withdrawLimit.put("allowDml", 0.0);
        StandInServer.shared().user("demo01").recharges.add(Http.map("orderNo", "R1", "amount", 1000.0, "discountAmount", 0.0,
                "totalAmount", 1000.0, "status", 3, "mode", 1, "payTypeName", "工商银行入款", "addTime", "2020-01-01 00:00:00"));
        Host host = withBankAndPassword();
        DrawActivity draw = openForm(host);
        // past the free count, a 2% fee and the audit deduction come off the amount as it is typed
        Money.type(host, "recharge_money", "500");
        // The breakdown updates as the amount is typed, and the pause gives it time to do so. For
        // 500 the fee is 10 and the audit charge 50, so 500 - 10 - 50 = 440 is received.
        host.settle(300);
        String real = ((TextView) host.find("recharge_real_money")).getText().toString();
        assertTrue(real, real.contains("手续费 10 - 打码量费用 50 = 实收金额 440元"));
        // below the single minimum: refused before the server
        Money.type(host, "recharge_money", "50");
        Money.type(host, "recharge_password", "888888");
        host.click("goonDraw");
        assertNotNull(host.find("单笔取款金额不能低于100.00元"));
        // No withdraw request yet. The empty-password refusal below is also local, so the first
        // request the server records is the one with the wrong password.
        assertNull(host.server.lastRequest("api/withdraw"));
        host.click("确定");
        // no fund password: refused before the server; a wrong one: refused by the server, nothing paid
        Money.type(host, "recharge_money", "500");
        Money.type(host, "recharge_password", "");
        host.click("goonDraw");
        assertNotNull(host.find("请输入取款密码"));
        host.click("确定");
        Money.type(host, "recharge_password", "111111");
        host.click("goonDraw");
        assertTrue(host.await(() -> host.server.lastRequest("api/withdraw") != null, 8000));
        // The server refused 111111 against 888888, so the balance is still 1000 and the form
        // stays open.
        assertEquals(1000.0, host.server.balance("demo01"), 0.001);
        assertFalse(draw.isFinishing());
        // the YuEBao tab: back from YuEBao closes the withdrawal
        assertTrue(host.await(() -> host.current() == draw, 8000));
        host.click("转出至余额宝");
        assertTrue(host.await(() -> host.current() instanceof YuEBaoActivity, 8000));
        host.back();
        assertTrue(host.await(draw::isFinishing, 5000));
    }
}
