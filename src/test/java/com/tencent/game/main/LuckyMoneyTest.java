/*
 * Walks through the lucky-money page in its two modes against StandInServer, with demo01 logged
 * in. List mode depends on a deposit added to the server's user record before the page opens.
 * Single mode is chosen by setting the server state's redEnvelopeType to 1. Each grab is checked
 * by reading the amount from the dialog text and comparing it with the rise in the server-side
 * balance. In single mode the page is then reopened, and the same amount is read back from the
 * winners ticker.
 */
package com.tencent.game.main;

import static org.junit.Assert.*;

import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.main.activity.LuckyMoneyActivity;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.run.Host;
import com.tencent.game.server.StandInServer;
import com.tencent.game.service.Router;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lucky money (Router /redPag): the list of blocks or the single lucky money, as the stand-in's type says; the winners ticker. */
@RunWith(RobolectricTestRunner.class)
public class LuckyMoneyTest extends Pages {
    @Test
    public void listModeTakesABlockTheUserQualifiesFor() {
        StandInServer server = StandInServer.shared();
        Host host = loggedIn();
        // 150 yuan deposited this week: the first block (100) is open, the second (1000) is not
        Map<String, Object> recharge = new HashMap<>();
        recharge.put("status", 3);
        recharge.put("amount", 150.0);
        // The deposit is stamped with the current time so that it falls within the current week.
        recharge.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.user("demo01").recharges.add(recharge);
        // The balance before the grab, to compare with the drawn amount.
        double before = server.balance("demo01");
        Router.startActivity(host.current(), "/redPag");
        assertTrue(host.await(() -> host.current() instanceof LuckyMoneyActivity, 15000));
        host.settle(2000);
        // A notice dialog may open with the page; it is closed so that taps reach the list.
        if (Host.dialog() != null) host.back();
        RecyclerView blocks = host.current().findViewById(R.id.lucky_money_list_rv1);
        // Three blocks are served.
        assertTrue(host.await(() -> blocks.getAdapter() != null && blocks.getAdapter().getItemCount() == 3, 15000));
        blocks.getChildAt(0).findViewById(R.id.tv_get).performClick();
        assertTrue(host.await(() -> Host.dialog() != null && dialogText().contains("恭喜您抽得红包"), 15000));
        String text = dialogText();
        // The amount sits between 红包 and 元 in the dialog text. For example, 恭喜您抽得红包8.8元 gives 8.8.
        double money = Double.parseDouble(text.substring(text.indexOf("红包") + 2, text.indexOf("元")));
        // The server's balance must rise by exactly the drawn amount, within 0.001.
        assertEquals(before + money, server.balance("demo01"), 0.001);
        // the row is taken; a block above the day's bets is refused
        assertTrue(host.await(() -> !blocks.getChildAt(0).findViewById(R.id.tv_get).isEnabled(), 15000));
        host.back();
        // The second block asks for a 1000 deposit, more than the 150 added, so the dialog names
        // that requirement.
        blocks.getChildAt(1).findViewById(R.id.tv_get).performClick();
        assertTrue(host.await(() -> Host.dialog() != null && dialogText().contains("本周存款满1000元"), 15000));
    }

    @Test
    public void singleModeShowsTheChancesThenTheDrawnAmountAndTheTicker() throws Exception {
        StandInServer server = StandInServer.shared();
        // A type of 1 on the server switches the page to the single lucky money.
        server.state().redEnvelopeType = "1";
        Host host = loggedIn();
        double before = server.balance("demo01");
        Router.startActivity(host.current(), "/redPag");
        assertTrue(host.await(() -> host.current() instanceof LuckyMoneyActivity, 15000));
        // the notice, once
        host.settle(2000);
        if (Host.dialog() != null) host.back();
        assertTrue(host.await(() -> host.find("lucky_money_get_btn1") != null, 15000));
        host.click("lucky_money_get_btn1");
        // Before the draw, the dialog shows one chance left.
        assertTrue(host.await(() -> Host.dialog() != null && dialogText().contains("您还有1次机会"), 15000));
        host.click("start_game_iv");
        assertTrue(host.await(() -> Host.dialog() != null && dialogText().contains("元"), 15000));
        String text = dialogText();
        // After the draw, no chances are left.
        assertTrue(text, text.contains("您还有0次机会"));
        double money = Double.parseDouble(text.substring(text.indexOf("红包") + 2, text.indexOf("元")));
        assertEquals(before + money, server.balance("demo01"), 0.001);
        // the winners ticker of the next visit names the grab (account masked) and its amount
        host.back();
        backTo(host, MainActivity.class);
        Router.startActivity(host.current(), "/redPag");
        assertTrue(host.await(() -> host.current() instanceof LuckyMoneyActivity, 15000));
        // The ticker is a private field of the activity, read by reflection.
        TextSwitcher ticker = (TextSwitcher) field(host.current(), "textSwitcher");
        // The account is masked to its first two letters: demo01 shows as de***.
        assertTrue(host.await(() -> ((TextView) ticker.getCurrentView()).getText().toString().startsWith("会员:de***成功中奖"), 15000));
        String won = ((TextView) ticker.getCurrentView()).getText().toString();
        // Thousands commas are stripped from the amount after 中奖 before it is parsed.
        assertEquals(money, Double.parseDouble(won.substring(won.indexOf("中奖") + 2).replace(",", "")), 0.001);
    }
}
