/*
 * Checks the YuEBao screens reached through Router /yubao. A regular user sees the seeded balance
 * and interest and moves money in from the main balance. A TEST-type account gets a refusal dialog
 * instead of the screen. After the transfer, both the YuEBao balance and the main balance are
 * compared on the server.
 */
package com.tencent.game.user.money;

import android.widget.TextView;

import com.tencent.game.run.Host;
import com.tencent.game.server.StandInServer;
import com.tencent.game.service.Router;
import com.tencent.game.user.yuebao.activity.YuBaoConversionActivity;
import com.tencent.game.user.yuebao.activity.YuEBaoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** YuEBao from Router /yubao: balance, interest, a transfer in; a trial account is stopped by the permission tag. */
@RunWith(RobolectricTestRunner.class)
public class YuEBaoTest {
    @After
    public void reset() {
        StandInServer.shared().reset();
    }

    @Test
    public void transferInFromRouterYubao() throws Exception {
        Host host = Money.login();
        Router.startActivity(host.current(), "/yubao");
        assertTrue(host.await(() -> host.current() instanceof YuEBaoActivity && host.find("lineChartView") != null, 10000));
        host.click("tv_eye");
        assertEquals("500.00", ((TextView) host.find("tv_allMoney")).getText().toString());
        assertEquals("0.15", ((TextView) host.find("tv_LastInterestMoney")).getText().toString());
        host.click("btn_transfer");
        assertTrue(host.await(() -> host.current() instanceof YuBaoConversionActivity, 5000));
        // the whole main balance may go in
        assertEquals("最多可转 1000.00 元", ((TextView) host.find("et_money")).getHint().toString());
        Money.type(host, "et_money", "300");
        host.click("btn_confirm");
        assertTrue(host.await(() -> host.current() instanceof YuEBaoActivity && host.find("转入成功") != null, 8000));
        // 500 in YuEBao plus 300 makes 800, and the main balance drops from 1000 to 700.
        assertEquals(800.0, host.server.user("demo01").yuebao, 0.001);
        assertEquals(700.0, host.server.balance("demo01"), 0.001);
    }

    @Test
    public void aTrialAccountIsStopped() throws Exception {
        // The user is added with type TEST before logging in, so the app sees that type when the
        // page is requested.
        StandInServer.shared().addUser("guest01", "abc123").type = "TEST";
        Host host = Money.login("guest01", "abc123");
        Router.startActivity(host.current(), "/yubao");
        // The failure message holds the window texts and every intent started, to show where the
        // app went instead.
        assertTrue(Money.texts(host) + host.starts(), host.await(() -> host.find("您的账号不能使用余额宝，请联系客服处理！") != null, 8000));
        assertFalse(host.current() instanceof YuEBaoActivity);
        assertNotNull(Host.dialog());
    }
}
