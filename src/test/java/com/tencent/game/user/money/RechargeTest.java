/*
 * Covers recharging. Tests check the method list with its balance, notice and pay groups, and the
 * amount sheet with its minimum. They place orders by transfer, online pay, coin wallet and
 * recharge card, and open the records afterwards. Each test logs in demo01 through Money, opens
 * RechargeActivity directly or from the Mine tab, and checks both the screens and what
 * StandInServer received. order() holds the shared steps of expanding a group, tapping an account
 * row and entering an amount.
 */
package com.tencent.game.user.money;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.run.Host;
import com.tencent.game.server.StandInServer;
import com.tencent.game.user.money.activity.RechargeActivity;
import com.tencent.game.user.money.activity.RechargeDetailActivity;
import com.tencent.game.user.money.activity.RechargeRecordActivity;
import com.tencent.game.user.money.activity.RechargeRecordDetailActivity;
import com.tencent.game.user.money.activity.RechargeDigitalWalletActivity;
import com.tencent.game.user.money.activity.RechargeShowQrcodeActivity;
import com.tencent.game.user.money.activity.UserBankSetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Recharge: choosing a method, the amount sheet, the order and the amount the server gets. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @After
    public void reset() {
        StandInServer.shared().reset();
    }

    @Test
    public void methodsListTheBalanceNoticeAndPayTypes() throws Exception {
        Host host = Money.login();
        RechargeActivity a = (RechargeActivity) Money.open(host, RechargeActivity.class);
        // The adapter appearing is the sign that the pay types have arrived; the balance of
        // 1000.00 and the notice are read after it.
        assertTrue(host.await(() -> a.getExpandabelListView().getExpandableListAdapter() != null, 8000));
        assertEquals("1000.00", ((TextView) host.find("recharge_account_balance")).getText().toString());
        assertEquals("VIP1 会员充值优先到账。", ((TextView) host.find("tv_notice")).getText().toString().trim());
        ExpandableListView list = a.getExpandabelListView();
        // Five groups are expected, with the card group last at index 4.
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        assertEquals("充值卡", ((com.tencent.game.entity.pay.PayType) list.getExpandableListAdapter().getGroup(4)).getName());
        list.expandGroup(0);
        // Group children load on expand, so the single account row of group 0 is waited for.
        assertTrue(host.await(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1, 8000));
        assertNotNull(host.find("收款账号：6222020200012345678"));
        // the card group opens the card page, a card credits at once
        list.collapseGroup(0);
        // Group 0 is collapsed and group 4 expanded and selected, so that the card group's more
        // button can be found.
        list.expandGroup(4);
        list.setSelectedGroup(4);
        assertTrue(host.await(() -> host.find("iv_moreRechange") != null, 5000));
        host.click("iv_moreRechange");
        assertTrue(host.await(() -> host.find("et_card_no") != null, 5000));
        Money.type(host, "et_card_no", "88886666");
        Money.type(host, "et_card_pwd", "123456");
        host.click("btn_submit");
        // A card credits as soon as it is submitted, moving the balance from 1000 to 1100.
        assertTrue(host.await(() -> host.server.balance("demo01") == 1100.0, 5000));
    }

    @Test
    public void theMinePageOpensRechargeWhoseTitleBarLeadsToTheRecords() throws Exception {
        Host host = Money.login();
        // The lambda is polled. Each pass dismisses any dialog that has appeared since login and
        // taps the Mine tab again, until the recharge entry is found.
        assertTrue(host.await(() -> {
            if (Host.dialog() != null) Host.dialog().dismiss(); // the notice the login brings up, whenever it comes
            return host.click("tab_mine") && host.find("tv_recharge") != null;
        }, 15000));
        host.click("tv_recharge");
        assertTrue(host.await(() -> host.current() instanceof RechargeActivity, 8000));
        // the titled bar with back, not the main page's logo header
        assertEquals("充值", ((TextView) host.find("title")).getText().toString());
        assertNotNull(host.find("back_icon"));
        assertNull(host.find("logo"));
        host.click("充值记录");
        assertTrue(host.await(() -> host.current() instanceof RechargeRecordActivity, 8000));
        // the Mine page's menu item 充值记录 opens the records too (its route /rechargeRecord)
        for (int i = 0; i < 4 && !(host.current() instanceof MainActivity); i++) host.back();
        host.click("充值记录");
        assertTrue(host.await(() -> host.current() instanceof RechargeRecordActivity, 8000));
    }

    @Test
    public void theTypedAmountIsOrderedThenListedInTheRecords() throws Exception {
        Host host = Money.login();
        RechargeActivity a = (RechargeActivity) Money.open(host, RechargeActivity.class);
        assertTrue(host.await(() -> a.getExpandabelListView().getExpandableListAdapter() != null, 8000));
        a.getExpandabelListView().expandGroup(0);
        assertTrue(host.await(() -> host.find("收款账号：6222020200012345678") != null, 8000));
        host.click("收款账号：6222020200012345678");
        assertTrue(host.await(() -> host.find("et_amount") != null, 8000));
        EditText amount = (EditText) host.find("et_amount");
        View next = host.find("btn_next");
        amount.setText("50");
        host.click("btn_next");
        // 50 is under the 100.00 minimum, so the sheet shows a dialog instead of going on; 知道了
        // closes it.
        assertNotNull(host.find("低于最低充值金额100.00"));
        host.click("知道了");
        amount.setText("250");
        next.performClick();
        assertTrue(host.await(() -> host.current() instanceof RechargeDetailActivity, 8000));
        host.click("btn_submit");
        // Submitting asks for confirmation; if no 确定 is found, the window texts go into the
        // failure message.
        assertTrue(Money.texts(host), host.click("确定"));
        assertTrue(Money.texts(host), host.await(() -> host.server.lastRequest("api/transfer") != null, 8000));
        assertEquals(250.0, host.server.lastRequest("api/transfer").dbl("amount", 0), 0.001);
        // The server holds the new order first in demo01's recharges, with the typed amount of
        // 250.
        assertEquals(250.0, ((Number) host.server.user("demo01").recharges.get(0).get("amount")).doubleValue(), 0.001);
        // the success dialog leads to the records; a record opens its detail
        host.click("iKown");
        assertTrue(host.await(() -> host.current() instanceof RechargeRecordActivity && host.find("tv_order_no") != null, 8000));
        String no = (String) host.server.user("demo01").recharges.get(0).get("orderNo");
        ListView records = (ListView) host.find("lv_record");
        // Taps the first record, which is the order just placed; its detail must show that order
        // number with status 受理中.
        records.performItemClick(records.getChildAt(0), 0, 0);
        assertTrue(host.await(() -> host.current() instanceof RechargeRecordDetailActivity, 5000));
        assertEquals(no, ((TextView) host.find("order_num")).getText().toString());
        assertEquals("受理中", ((TextView) host.find("status")).getText().toString());
    }

    /** Opens group g, taps the row, types the amount in the sheet and goes on. */
    static void order(Host host, RechargeActivity a, int g, String row, String money) {
        // Groups before g are collapsed first, so groups opened by an earlier call do not stay
        // expanded above it; groups after g are left as they are.
        for (int i = 0; i < g; i++) a.getExpandabelListView().collapseGroup(i);
        a.getExpandabelListView().expandGroup(g);
        assertTrue(host.await(() -> host.find(row) != null, 8000));
        host.click(row);
        assertTrue(host.await(() -> host.find("et_amount") != null, 8000));
        Money.type(host, "et_amount", money);
        host.click("btn_next");
    }

    @Test
    public void bankCardRequirementOnlinePayAndUsdt() throws Exception {
        // Marks the first pay account as needing a bound bank card, before login so the app loads
        // the flag.
        StandInServer.shared().state().payAccounts.get(0).put("isBindingBank", 1);
        Host host = Money.login();
        RechargeActivity a = (RechargeActivity) Money.open(host, RechargeActivity.class);
        assertTrue(host.await(() -> a.getExpandabelListView().getExpandableListAdapter() != null, 8000));
        // this account asks for a bound bank card first
        order(host, a, 0, "收款账号：6222020200012345678", "250");
        assertNotNull(host.find("请绑定银行卡后，再进行充值!"));
        host.click("dialog_btn_positive");
        assertTrue(host.await(() -> host.current() instanceof UserBankSetActivity, 8000));
        host.back();
        host.back(); // the amount sheet, still open under the notice
        // The row in group 2 leads to online pay: submitting sends api/onlinePay with the amount
        // and shows the QR screen.
        order(host, a, 2, "微信扫码", "300");
        assertTrue(host.await(() -> host.current() instanceof RechargeDetailActivity, 8000));
        host.click("btn_submit");
        assertTrue(Money.texts(host), host.await(() -> host.current() instanceof RechargeShowQrcodeActivity, 8000));
        assertEquals(300.0, host.server.lastRequest("api/onlinePay").dbl("money", 0), 0.001);
        host.back();
        // USDT: the amount becomes coins at the stand-in's rate 7.1
        order(host, a, 3, "收款账号：TXdemoWalletAddress0000000000000", "710");
        assertTrue(host.await(() -> host.current() instanceof RechargeDigitalWalletActivity, 8000));
        // The coin count is derived: 710 / 7.1 = 100, so the text starts with 100 whatever
        // decimals follow.
        assertTrue(Money.texts(host), host.await(() -> ((TextView) host.find("et_currency_count")).getText().toString().startsWith("100"), 8000));
        assertEquals("710.0", ((TextView) host.find("tv_amount")).getText().toString());
        // a lone "." is no count
        Money.type(host, "et_currency_count", ".");
        host.click("pay");
        // The message may come as a toast or as a started screen that carries it in its message
        // extra; either one passes.
        assertTrue(host.await(() -> org.robolectric.shadows.ShadowToast.showedToast("请输入货币数量！")
                || host.starts().stream().anyMatch(it -> "请输入货币数量！".equals(it.getStringExtra("message"))), 5000));
        // The wallet screen stays open after the refusal.
        assertTrue(host.await(() -> host.current() instanceof RechargeDigitalWalletActivity, 8000));
        // 支付宝转账: the QR page shows the guide with its step images; 我已完成支付 places the order
        host.back();
        order(host, a, 1, "支付宝转账", "260");
        assertTrue(host.await(() -> host.current() instanceof RechargeDetailActivity, 8000));
        host.click("btn_submit");
        // The QR screen counts as ready once its guide text holds step 3.
        assertTrue(Money.texts(host), host.await(() -> host.current() instanceof RechargeShowQrcodeActivity
                && ((TextView) host.find("recharge_guide")).getText().toString().contains("3.选择支付宝扫一扫功能"), 8000));
        // Confirming payment is what places the order, and api/transfer goes out with 260.
        host.click("donePayImpl");
        assertTrue(host.await(() -> host.server.lastRequest("api/transfer") != null, 8000));
        assertEquals(260.0, host.server.lastRequest("api/transfer").dbl("amount", 0), 0.001);
    }
}
