package com.tencent.game.main;

import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.main.activity.LuckyMoneyActivity;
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

/** Lucky money (Router /redPag): the list of blocks or the single lucky money, as the stand-in's type says. */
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
        recharge.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.user("demo01").recharges.add(recharge);
        double before = server.balance("demo01");
        Router.startActivity(host.current(), "/redPag");
        assertTrue(host.await(() -> host.current() instanceof LuckyMoneyActivity, 10000));
        host.settle(2000);
        if (Host.dialog() != null) host.back();
        RecyclerView blocks = host.current().findViewById(R.id.lucky_money_list_rv1);
        assertTrue(host.await(() -> blocks.getAdapter() != null && blocks.getAdapter().getItemCount() == 3, 10000));
        blocks.getChildAt(0).findViewById(R.id.tv_get).performClick();
        assertTrue(host.await(() -> Host.dialog() != null && dialogText().contains("恭喜您抽得红包"), 10000));
        String text = dialogText();
        double money = Double.parseDouble(text.substring(text.indexOf("红包") + 2, text.indexOf("元")));
        assertEquals(before + money, server.balance("demo01"), 0.001);
        // the row is taken; a block above the day's bets is refused
        assertTrue(host.await(() -> !blocks.getChildAt(0).findViewById(R.id.tv_get).isEnabled(), 5000));
        host.back();
        blocks.getChildAt(1).findViewById(R.id.tv_get).performClick();
        assertTrue(host.await(() -> Host.dialog() != null && dialogText().contains("本周存款满1000元"), 10000));
    }

    @Test
    public void singleModeShowsTheChancesThenTheDrawnAmount() {
        StandInServer server = StandInServer.shared();
        server.state().redEnvelopeType = "1";
        Host host = loggedIn();
        double before = server.balance("demo01");
        Router.startActivity(host.current(), "/redPag");
        assertTrue(host.await(() -> host.current() instanceof LuckyMoneyActivity, 10000));
        // the notice, once
        host.settle(2000);
        if (Host.dialog() != null) host.back();
        assertTrue(host.await(() -> host.find("lucky_money_get_btn1") != null, 10000));
        host.click("lucky_money_get_btn1");
        assertTrue(host.await(() -> Host.dialog() != null && dialogText().contains("您还有1次机会"), 10000));
        host.click("start_game_iv");
        assertTrue(host.await(() -> Host.dialog() != null && dialogText().contains("元"), 10000));
        String text = dialogText();
        assertTrue(text, text.contains("您还有0次机会"));
        double money = Double.parseDouble(text.substring(text.indexOf("红包") + 2, text.indexOf("元")));
        assertEquals(before + money, server.balance("demo01"), 0.001);
    }
}
