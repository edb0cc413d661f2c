/*
 * Drives the bank card flow as the demo01 user: the /draw route with no card opens the card list,
 * a card is added through the set screen and is then deleted. Deleting asks for the fund password,
 * and the server's user record shows whether the card stayed or went. The shared server is reset
 * after the test.
 */
package com.tencent.game.user.money;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.game.run.Host;
import com.tencent.game.server.StandInServer;
import com.tencent.game.server.State;
import com.tencent.game.service.Router;
import com.tencent.game.user.bet.activity.UserBankManagerActivity;
import com.tencent.game.user.money.activity.UserBankSetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Bank cards: /draw without an account opens the account list; bind a card, then delete it with the fund password. */
@RunWith(RobolectricTestRunner.class)
public class BankTest {
    @After
    public void reset() {
        // Runs after the test, resetting the shared server so the cards and fund password set here
        // don't reach the next test.
        StandInServer.shared().reset();
    }

    @Test
    public void bindThenDeleteWithTheFundPassword() throws Exception {
        State.User u = StandInServer.shared().user("demo01");
        // Gives the user a fund password, so deleting the card below is checked against this
        // value.
        u.fundPwd = "888888";
        Host host = Money.login();
        Router.startActivity(host.current(), "/draw");
        // The user has no card, so /draw opens the card list and the list shows its no-data view.
        assertTrue(host.await(() -> host.current() instanceof UserBankManagerActivity && host.find("tv_noData") != null, 8000));
        host.click("btn_add_bank");
        assertTrue(host.await(() -> host.current() instanceof UserBankSetActivity, 5000));
        // The name field is filled in from the user's profile before anything is typed.
        assertEquals("张三", ((EditText) host.find("edName")).getText().toString());
        host.click("draw_bank");
        host.click("中国工商银行");
        Money.type(host, "bank_account", "6222000011112222333");
        // The address picker opens; 确定 accepts its current choice.
        host.click("bank_address");
        host.click("确定");
        Money.type(host, "detail_address", "朝阳支行");
        host.click("btn_save");
        assertTrue(host.await(() -> host.current() instanceof UserBankManagerActivity && host.find("中国工商银行") != null, 8000));
        // The card is saved on the server user as its first card, with the number typed.
        assertEquals("6222000011112222333", u.banks.get(0).get("cardNo"));
        // the card is the withdrawal account now; deleting it asks for the fund password
        ListView list = (ListView) host.find("listView");
        // Clicking the first row of the list opens the set screen for that card, now with a delete
        // button.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(host.await(() -> host.current() instanceof UserBankSetActivity && host.find("btn_delete") != null, 5000));
        Activity set = host.current();
        host.click("btn_delete");
        // A wrong fund password must leave the card in place.
        Money.type(host, "editPsw", "111111");
        host.click("releaseBind");
        assertEquals(1, u.banks.size());
        // After the refusal the set screen stays in front and no dialog is left open, so the
        // delete button can be pressed again.
        assertTrue(host.await(() -> host.current() == set && Host.dialog() == null, 8000));
        host.click("btn_delete");
        // With the right fund password the card is removed and the server records
        // api/deleteUserBank.
        Money.type(host, "editPsw", "888888");
        host.click("releaseBind");
        assertTrue(host.await(() -> u.banks.isEmpty(), 5000));
        assertNotNull(host.server.lastRequest("api/deleteUserBank"));
    }
}
