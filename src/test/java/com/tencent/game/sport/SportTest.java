package com.tencent.game.sport;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.activity.SportActivity;
import com.tencent.game.main.activity.WzryActivity;
import com.tencent.game.run.Host;
import com.tencent.game.server.Http;
import com.tencent.game.server.SportApi;
import com.tencent.game.server.StandInServer;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.service.sport.SportMatchManager;
import com.tencent.game.user.bet.activity.UserSportBetRecordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 皇冠体育 from Router /sports/game/&lt;type&gt; against the stand-in: the gate, the lists, single and parlay bets, the results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SportTest {
    @After
    public void resetServer() {
        // the polls of a screen the test left open
        SportMatchManager.getInstance().destroyListener();
        SportMatchManager.getInstance().stopReceiveBeterOdds();
        // This undoes the TestScheduler handler that some tests install; without it, later tests
        // would get a frozen computation scheduler.
        RxJavaPlugins.reset();
        StandInServer.shared().reset();
    }

    /** The app started (and demo01 logged in when login), then the link opened; waits for the first odds. */
    static Host open(String link, boolean login) {
        // the login a previous test left behind ends, as in a new process
        UserManager.getInstance().loginFail(false);
        // Each open launches the app fresh and allows up to 20 s for the current activity to
        // become MainActivity.
        Host h = Host.launch();
        assertTrue(h.await(() -> h.current() instanceof MainActivity, 20000));
        // the platform notice pops up first
        if (h.await(() -> Host.dialog() != null, 4000)) {
            Dialog d = Host.dialog();
            if (d != null) d.dismiss();
        }
        if (login) {
            UserManager um = UserManager.getInstance();
            // Login needs the device id, which is fetched asynchronously first; user info is
            // loaded on success. The test only waits for isLogin, for up to 8 s.
            um.getDeviceId(h.current(), did -> um.login(h.current(), "", "demo01", "abc123", null, null, null, null, null, null, null, null,
                    false, did, () -> um.getUserInfo(h.current(), null, info -> { }, true), Throwable::printStackTrace));
            assertTrue(h.await(um::isLogin, 8000));
        }
        // A null link leaves the host on MainActivity, which the esports test relies on.
        if (link == null) return h;
        Router.startActivity(h.current(), link);
        // The wait ends on either a sports screen showing some ior_ odds or an AlertDialog, which
        // covers the switch-off and maintenance cases. Its result is not asserted, so each test
        // checks the outcome itself.
        if (link.startsWith("/sports")) h.await(() -> h.current() instanceof SportActivity && odds(h, "ior_") != null || Host.dialog() instanceof AlertDialog, 20000);
        return h;
    }

    /** The first odds button (tagged with its key) whose key starts with key. */
    static TextView odds(Host h, String key) {
        for (View v : Host.views(h.top())) {
            // Odds views carry their bet key as a String tag. Disabled buttons are skipped, so a
            // match whose odds are closed is passed over.
            if (v.getTag() instanceof String && ((String) v.getTag()).startsWith(key) && v.isEnabled()) return (TextView) v;
        }
        return null;
    }

    /** The odds button of key in the n-th match row shown. */
    static TextView odds(Host h, String key, int n) {
        int i = 0;
        for (View v : Host.views(h.top())) {
            // i counts only odds layouts, so n indexes match rows in view order; findViewWithTag
            // gives null if that row lacks the key.
            if ("sport_odds_layout".equals(Host.idName(v)) && i++ == n) return (TextView) v.findViewWithTag(key);
        }
        return null;
    }

    static String text(Host h, String id) {
        View v = h.find(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    static void type(Host h, String id, String text) {
        ((EditText) h.find(id)).setText(text);
        h.settle(300);
    }

    /** Picks the item from the list dialog on top. */
    static void choose(Host h, String label) {
        ListView lv = ((AlertDialog) Host.dialog()).getListView();
        for (int i = 0; i < lv.getCount(); i++) {
            if (label.equals(String.valueOf(lv.getItemAtPosition(i)))) lv.performItemClick(lv.getChildAt(i), i, i);
        }
        h.settle(3000);
    }

    /** The message of the last toast (the app shows them as the SToast screen). */
    static String toast(Host h) {
        // Recorded starts are walked from newest to oldest so the latest toast wins. The result is
        // "" rather than null when no toast exists, so callers can call equals on it directly.
        for (int i = h.starts().size() - 1; i >= 0; i--) {
            Intent it = h.starts().get(i);
            if (it.getComponent() != null && it.getComponent().getClassName().endsWith("SToast")) return it.getStringExtra("message");
        }
        return "";
    }

    static String req(Host h, String name) {
        // This throws NullPointerException if no getMatch request has been recorded yet, because
        // lastRequest then returns null.
        return h.server.lastRequest("api/getMatch").str(name);
    }

    @Test
    public void routerOpensFootballOrBasketballAfterTheSwitch() {
        Host h = open("/sports/game/ft", false);
        Activity a = h.current();
        assertEquals("皇冠足球", text(h, "title"));
        assertEquals("ft_ft_r", req(h, "type"));
        assertTrue(h.await(() -> SportApi.get().sportsMsg.equals(text(h, "tv_sports_msg")), 15000));
        // the rows are today's football matches not yet begun
        String team = text(h, "sport_match_team_h");
        // Start times are compared with real UTC millis. A match starting in 3 h passes; one that
        // began a minute ago, or starts in 25 h, fails.
        assertTrue(SportApi.get().matches.stream().anyMatch(m -> m.ft && m.teamH.equals(team) && m.start > java.time.Clock.systemUTC().millis()
                && m.start - java.time.Clock.systemUTC().millis() < 86_400_000L));
        a.finish();
        Router.startActivity(h.current(), "/sports/game/bk");
        assertTrue(h.await(() -> h.current() instanceof SportActivity && h.current() != a && odds(h, "ior_RH") != null, 10000));
        assertEquals("皇冠篮球", text(h, "title"));
        // Basketball asks for bk_ft_all, and the wait above requires ior_RH odds on a new
        // SportActivity, told apart from the finished one by identity.
        assertEquals("bk_ft_all", req(h, "type"));
    }

    @Test
    public void switchOffOrMaintenanceClosesTheScreen() {
        SportApi sp = SportApi.get();
        // With the switch off, the screen must close with a toast before any match list is
        // requested, so no getMatch is recorded.
        sp.sportOnOff = false;
        Host h = open("/sports/game/ft", false);
        assertTrue(h.await(() -> toast(h).equals("皇冠体育未接入，请玩其他体育游戏！"), 5000));
        assertTrue(h.await(() -> h.current() instanceof MainActivity, 8000));
        assertNull(h.server.lastRequest("api/getMatch"));

        sp.sportOnOff = true;
        // A window from 1 h ago to 1 h ahead (±3_600_000 ms) puts now inside maintenance.
        sp.maintenance(-3_600_000L, 3_600_000L);
        // These are the titles expected for the three passes: inside the window, newVersion with
        // enableStatus 0, and forever maintenance, which uses a different title.
        String[] titles = {"系统维护中", "系统维护中", "系统维护"};
        for (int i = 0; i < 3; i++) {
            if (i == 1) {
                // newVersion: enableStatus alone decides, whatever the window
                sp.maintenance(86_400_000L, 90_000_000L);
                sp.enlargeMemo = "newVersion";
                sp.enableStatus = "0";
            }
            sp.foreverMaintenance = i == 2;
            Router.startActivity(h.current(), "/sports/game/ft");
            assertTrue(h.await(() -> h.current() instanceof SportActivity && Host.dialog() instanceof AlertDialog, 8000));
            assertNotNull(h.find(titles[i]));
            h.click("确定");
            assertTrue(h.await(() -> h.current() instanceof MainActivity, 5000));
        }
        assertNull(h.server.lastRequest("api/getMatch"));
    }

    /** Taps the odds, waits for the bet view; returns the odds the view took. */
    static String pick(Host h, TextView odds) {
        odds.performClick();
        assertTrue(h.await(() -> h.find("sport_bet_pick_info") != null, 8000));
        // The bet view keeps the odds it took as a String tag on its info view; this can differ
        // from the tapped text if the odds moved.
        return (String) h.find("sport_bet_pick_info").getTag();
    }

    static String win(double v) {
        // The value is rounded to 2 decimals, then trailing zeros are dropped: 153.0 gives "153元"
        // and 185.456 gives "185.46元".
        return new BigDecimal(String.format("%.2f", v)).stripTrailingZeros().toPlainString() + "元";
    }

    @Test
    public void singleBetShowsTheWinThenTakesTheStake() {
        Host h = open("/sports/game/ft", true);
        String taken = pick(h, odds(h, "ior_RH"));
        // The 10 to 5000 range shown here is the same one the refusal test checks against.
        assertEquals("单注限额：10 ~ 5000 元", text(h, "sport_bet_limit"));
        type(h, "sport_bet_money", "100");
        // handicap odds are Hong Kong odds: the win is stake x odds
        assertEquals(win(100 * Float.parseFloat(taken)), text(h, "sport_bet_can_win"));
        h.click("sport_bet_submit");
        assertNotNull(h.find("确定下注吗?"));
        h.click("确定");
        assertTrue(h.await(() -> h.find("sport_bet_result_layout") != null, 8000));
        assertTrue(h.await(() -> toast(h).equals("下注成功"), 3000));
        JsonObject item = h.server.lastRequest("api/sportBet").obj().getAsJsonArray("betItems").get(0).getAsJsonObject();
        assertEquals("ior_RH", item.get("betType").getAsString());
        assertEquals("ft_ft_r", item.get("sportType").getAsString());
        // The account held 1000 before the bet (the refusal test finds it unchanged), so a stake
        // of 100 leaves 900, shown with two decimals.
        assertEquals(900.0, h.server.balance("demo01"), 0.001);
        assertTrue(h.await(() -> "900.00".equals(text(h, "userMoney")), 8000));
    }

    @Test
    public void stakeOutsideTheLimitsOrOnAnEndedMatchIsRefused() {
        Host h = open("/sports/game/ft", true);
        pick(h, odds(h, "ior_MH"));
        // Each pair is a stake and the message expected: 5 is under the minimum of 10, and 6000 is
        // over the maximum of 5000. Neither may reach the server.
        String[][] cases = {{"5", "输入金额小于最小下注金额10"}, {"6000", "输入金额大于最大下注金额5000"}};
        for (String[] c : cases) {
            type(h, "sport_bet_money", c[0]);
            h.click("sport_bet_submit");
            assertNotNull(c[1], h.find(c[1]));
            h.click("确定");
        }
        assertNull(h.server.lastRequest("api/sportBet"));
        // the match ends before the bet goes in: the server refuses it and the list is loaded again
        long gid = h.server.lastRequest("api/getMatch").obj().getAsJsonArray("list").get(0).getAsJsonObject().get("gid").getAsLong();
        SportApi.get().finish(gid);
        type(h, "sport_bet_money", "100");
        h.click("sport_bet_submit");
        h.click("确定");
        // The reload after the server's refusal is recognised by the last getMatch having method
        // GET; the balance left at 1000 shows nothing was taken.
        assertTrue(h.await(() -> "GET".equals(h.server.lastRequest("api/getMatch").method), 8000));
        assertEquals(1000.0, h.server.balance("demo01"), 0.001);
    }

    static void tab(Host h, int i) {
        ((TabLayout) h.find("sport_tab")).getTabAt(i).select();
        h.settle(3000);
    }

    /** The texts of the visible views with this id. */
    static List<String> texts(Host h, String id) {
        List<String> out = new ArrayList<>();
        // Only views laid out under the top window are returned, in view order, so rows scrolled
        // out of the recycler are not included.
        for (View v : Host.views(h.top())) if (id.equals(Host.idName(v))) out.add(((TextView) v).getText().toString());
        return out;
    }

    static void scrollDown(Host h) {
        RecyclerView rv = (RecyclerView) h.find("sport_recycler");
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        h.settle(500);
    }

    @Test
    public void listsFollowTheTabTypeLeagueDateAndSearchAndTheOddsMove() {
        Host h = open("/sports/game/ft", false);
        h.click("select_sport_type");
        choose(h, "全场波胆");
        // The menu choice switches the request type to ft_ft_pd, and that list carries ior_H1C0
        // odds.
        assertEquals("ft_ft_pd", req(h, "type"));
        assertNotNull(odds(h, "ior_H1C0"));
        // a league header folds its matches
        int shown = texts(h, "sport_match_team_h").size();
        h.click("leagueName");
        // The first league header is the one clicked; one tap hides rows, and a second tap
        // restores the same count.
        assertTrue(texts(h, "sport_match_team_h").size() < shown);
        h.click("leagueName");
        assertEquals(shown, texts(h, "sport_match_team_h").size());

        // the early market has two pages
        tab(h, 2);
        assertEquals("ft_fu_r", req(h, "type"));
        scrollDown(h);
        h.click("下一页");
        assertEquals("2", req(h, "page"));
        assertNotNull(h.find("上一页"));
        h.click("select_sport_date");
        // The third date offered is used. Every shown match time must start with that same string,
        // so the dialog's date format must match the rows'.
        String day = String.valueOf(((AlertDialog) Host.dialog()).getListView().getItemAtPosition(2));
        choose(h, day);
        assertEquals(day, req(h, "date"));
        for (String t : texts(h, "sport_match_time")) assertTrue(t.startsWith(day));

        // the team search, then one league
        type(h, "teamEdit", "曼联");
        // The search sends keyword to the server, and the home team of a shown row must match it.
        h.click("startSearch");
        assertEquals("曼联", req(h, "keyword"));
        assertTrue(texts(h, "sport_match_team_h").contains("曼联"));
        // Clearing the text and searching again restores the unfiltered list before the league
        // filter is applied.
        type(h, "teamEdit", "");
        h.click("startSearch");
        h.click("select_sport_layout");
        ListView lv = ((AlertDialog) Host.dialog()).getListView();
        String league = String.valueOf(lv.getItemAtPosition(1));
        // Clicking the item alone does not apply the filter; 确定 must follow before legName is
        // sent.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        h.click("确定");
        assertEquals(league, req(h, "legName"));
        assertEquals(Collections.singleton(league), new HashSet<>(texts(h, "leagueName")));

        // in play, with the score; the odds come again every 30 s while the screen is open
        TestScheduler clock = new TestScheduler();
        // The handler is installed before the tab switch, so the poll started by the new list runs
        // on the TestScheduler and fires only when the clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(sch -> clock);
        tab(h, 0);
        assertEquals("ft_rb_re", req(h, "type"));
        assertTrue(texts(h, "sport_match_score").get(0).contains(" : "));
        String before = odds(h, "ior_RH").getText().toString();
        // The request object is kept so that a new one can be detected by identity.
        Http.Req last = h.server.lastRequest("api/getMatch");
        SportApi.get().moveOdds();
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        assertTrue(h.await(() -> h.server.lastRequest("api/getMatch") != last, 5000));
        assertTrue(h.await(() -> !before.equals(odds(h, "ior_RH").getText().toString()), 3000));
        Http.Req refreshed = h.server.lastRequest("api/getMatch");
        h.current().finish();
        h.settle(1000);
        // After the screen finishes, a further 60 s (two poll periods) must produce no new
        // getMatch, so the poll ends with the screen.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        h.settle(1000);
        assertTrue(refreshed == h.server.lastRequest("api/getMatch"));
    }

    @Test
    public void parlaySlipTakesOnePickPerMatchThenBets() {
        Host h = open("/sports/game/ft", true);
        h.click("select_sport_type");
        choose(h, "综合过关");
        assertEquals("ft_ft_p3", req(h, "type"));
        odds(h, "ior_PRH", 0).performClick();
        h.settle(500);
        h.click("sport_p3_clear");
        assertNull(h.find("sport_p3_layout"));
        // a second pick on the same match takes the place of the first
        odds(h, "ior_PRH", 0).performClick();
        odds(h, "ior_PMH", 0).performClick();
        h.settle(500);
        // The count stays at 1 because the PMH pick replaced the PRH pick on row 0.
        assertEquals("综合过关：已选 1 场", text(h, "sport_p3_count"));
        odds(h, "ior_POUH", 1).performClick();
        odds(h, "ior_PRC", 2).performClick();
        h.settle(500);
        assertEquals("综合过关：已选 3 场", text(h, "sport_p3_count"));

        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(sch -> clock);
        h.click("sport_p3_bet");
        // The bet view lists one pick per match. Cancelling the first cancel button found leaves
        // two picks and also updates the bar's count.
        assertEquals(3, texts(h, "sport_bet_pick_info").size());
        Host.views(h.top()).stream().filter(v -> "sport_bet_pick_cancel".equals(Host.idName(v))).findFirst().get().performClick();
        h.settle(500);
        assertEquals(2, texts(h, "sport_bet_pick_info").size());
        assertEquals("综合过关：已选 2 场", text(h, "sport_p3_count"));
        // the odds also move every 30 s of real time: start early in one, so that only the moves below count
        while (java.time.Clock.systemUTC().millis() % 30_000 > 10_000) h.run(500);
        // the slip asks for better odds every 10 s
        String before = String.join(",", texts(h, "sport_bet_pick_info"));
        // The loop above waits in 500 ms steps until the UTC millis mod 30000 is at most 10000. At
        // 41 s past the minute, for example, it runs to 60 s, so this move and the 10 s advance
        // come before the next real-time move.
        SportApi.get().moveOdds();
        // Only this manual advance fires the slip's 10 s request for better odds.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        assertTrue(h.await(() -> !before.equals(String.join(",", texts(h, "sport_bet_pick_info"))), 5000));
        List<String> taken = new ArrayList<>();
        float ior = 1;
        for (View v : Host.views(h.top())) {
            if ("sport_bet_pick_info".equals(Host.idName(v))) {
                taken.add((String) v.getTag());
                // Parlay odds multiply, and the win is stake times (product − 1): legs of 1.9 and
                // 2.0 with a stake of 100 give 100 × (3.8 − 1) = "280元".
                ior *= Float.parseFloat((String) v.getTag());
            }
        }
        type(h, "sport_bet_money", "100");
        assertEquals(win(100 * (ior - 1)), text(h, "sport_bet_can_win"));
        // the odds move once more before 确定: the bet still goes through at the odds confirmed
        SportApi.get().moveOdds();
        h.click("sport_bet_submit");
        h.click("确定");
        assertTrue(h.await(() -> h.find("sport_bet_result_layout") != null, 8000));
        JsonArray items = h.server.lastRequest("api/sportBet").obj().getAsJsonArray("betItems");
        assertEquals(2, items.size());
        // The items keep slip order: the row 1 leg, then the row 2 leg. The P in the list keys is
        // not sent in betType.
        assertEquals("ior_OUH", items.get(0).getAsJsonObject().get("betType").getAsString());
        assertEquals("ior_RC", items.get(1).getAsJsonObject().get("betType").getAsString());
        assertEquals(900.0, h.server.balance("demo01"), 0.001);
        assertNull(h.find("sport_p3_layout"));
        // its record's 注单详情: each leg with its line (大 2.5) at the odds confirmed
        h.current().startActivity(new Intent(h.current(), UserSportBetRecordActivity.class));
        assertTrue(h.await(() -> h.current() instanceof UserSportBetRecordActivity && h.find("detail_content") != null, 10000));
        h.click("detail_content");
        // Non-breaking spaces become plain spaces so the regex can match the joined details.
        String legs = String.join("|", texts(h, "detail_content")).replace('\u00a0', ' ');
        // Each leg must end with @ and its odds as Double prints them, so a tag of "1.90" must
        // appear as 1.9.
        assertTrue(legs, legs.matches(".*\\|投注内容 大 [\\d./]+@ " + Double.parseDouble(taken.get(0)) + "\\|投注内容 [^|]+@ " + Double.parseDouble(taken.get(1))));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void parlayOnAPhoneScreenKeepsTheAmountAndSubmitInView() {
        Host h = open("/sports/game/ft", true);
        h.click("select_sport_type");
        choose(h, "综合过关");
        // the phone shows about one match at a time: pick one, scroll on to the next match, pick it
        String first = text(h, "sport_match_team_h");
        odds(h, "ior_PRH", 0).performClick();
        RecyclerView list = (RecyclerView) h.find("sport_recycler");
        // The list scrolls one position at a time until the first visible home team changes, so
        // row index 0 then points at the next match.
        for (int p = 1; first.equals(text(h, "sport_match_team_h")); p++) {
            list.scrollToPosition(p);
            h.settle(300);
        }
        odds(h, "ior_PRH", 0).performClick();
        h.settle(500);
        h.click("sport_p3_bet");
        assertEquals(2, texts(h, "sport_bet_pick_info").size());
        // the pick list takes the room left: the amount and 确定下注 stay on screen
        assertNotNull(h.find("sport_bet_money", true));
        type(h, "sport_bet_money", "20");
        assertTrue(h.click("sport_bet_submit", true));
        h.click("确定");
        assertTrue(h.await(() -> h.find("sport_bet_result_layout") != null, 8000));
        assertEquals(2, h.server.lastRequest("api/sportBet").obj().getAsJsonArray("betItems").size());
        assertEquals(980.0, h.server.balance("demo01"), 0.001);
    }

    @Test
    public void basketballParlayKeepsOneLinePerMatch() {
        Host h = open("/sports/game/bk", false);
        h.click("select_sport_type");
        choose(h, "综合过关");
        assertEquals("bk_ft_p3", req(h, "type"));
        // rows 0 and 1 are two lines of one match
        odds(h, "ior_PRH", 0).performClick();
        // Rows 0 and 1 are one match, so the POUC pick on row 1 replaces the row 0 pick and the
        // count stays at 1.
        odds(h, "ior_POUC", 1).performClick();
        h.settle(500);
        assertEquals("综合过关：已选 1 场", text(h, "sport_p3_count"));
        odds(h, "ior_PRH", 2).performClick();
        h.settle(500);
        assertEquals("综合过关：已选 2 场", text(h, "sport_p3_count"));
        h.click("sport_p3_bet");
        List<String> picks = texts(h, "sport_bet_pick_info");
        assertEquals(2, picks.size());
        assertTrue(picks.get(0).contains("大小") || picks.get(0).contains("小 "));
    }

    @Test
    public void resultsByDayButtonsPickerAndTeam() {
        Host h = open("/sports/game/ft", false);
        // Tab index 3 shows results. Its date label starts at today, formatted in the JVM's
        // default time zone from real UTC millis.
        tab(h, 3);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = java.time.Clock.systemUTC().millis();
        assertEquals(day.format(new Date(now)), text(h, "sport_date"));
        h.click("beforeDay");
        String yesterday = day.format(new Date(now - 86_400_000L));
        // beforeDay asks loadResult for the day 86_400_000 ms earlier, formatted the same way.
        assertEquals(yesterday, h.server.lastRequest("api/loadResult").str("date"));
        List<String> teams = texts(h, "sport_result_team_h");
        assertEquals(3, teams.size());
        SportApi.Match m = SportApi.get().matches.stream().filter(x -> x.ft && x.teamH.equals(teams.get(0))
                && day.format(new Date(x.start)).equals(yesterday)).findFirst().get();
        assertEquals(m.hFull + "", texts(h, "sport_result_score_h").get(0));
        assertEquals(m.cHalf + "", texts(h, "sport_result_score_half_c").get(0));
        type(h, "teamEdit", teams.get(1));
        h.click("startSearch");
        assertEquals(Collections.singletonList(teams.get(1)), texts(h, "sport_result_team_h"));
        type(h, "teamEdit", "");
        h.click("sport_date");
        DatePickerDialog picker = (DatePickerDialog) Host.dialog();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now - 2 * 86_400_000L);
        // The picker is set two days back and confirmed with its positive button; the next
        // loadResult must carry that date.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        h.settle(3000);
        assertEquals(day.format(c.getTime()), h.server.lastRequest("api/loadResult").str("date"));
        assertEquals(3, texts(h, "sport_result_team_h").size());
    }

    @Test
    public void esportsMatchesOpenToTheirRounds() {
        Host h = open(null, false);
        h.current().startActivity(new Intent(h.current(), WzryActivity.class));
        assertTrue(h.await(() -> h.current() instanceof WzryActivity && h.find("tv_match_name") != null, 10000));
        assertEquals(3, texts(h, "tv_match_name").size());
        assertEquals("3 组玩法可投注", texts(h, "tv_match_desc").get(0));
        ListView lv = (ListView) h.find("listView");
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        h.settle(1000);
        // the finished match: the whole match, then its three rounds
        assertEquals(Arrays.asList("全场", "第一场", "第二场", "第三场"), texts(h, "tv_round"));
        assertEquals("AG超玩会", texts(h, "tv_teamH").get(1));
        int kills = 0;
        // The three round rows (views 1 to 3) are summed, and view 0, the whole match, must show
        // the total: kills of 5, 7 and 4 give 16.
        for (String k : texts(h, "tv_hKillers").subList(1, 4)) kills += Integer.parseInt(k);
        assertEquals(kills + "", texts(h, "tv_hKillers").get(0));
        assertTrue(texts(h, "tv_cTowers").get(2).matches("\\d+"));
        // its groups: the whole match's (round 0), then round 1's
        assertNotNull(h.find("全场 · 全场获胜"));
        assertNotNull(h.find("第1局 · 第1局获胜"));
    }
}
