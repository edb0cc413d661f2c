package com.tencent.game.cp;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.game.R;
import com.tencent.game.chat.activity.RoomChatActivity;
import com.tencent.game.chat.utils.ChatService;
import com.tencent.game.cp.activity.DragonListActivity;
import com.tencent.game.cp.activity.OpenHistoryActivity;
import com.tencent.game.cp.official.NumRowView;
import com.tencent.game.main.activity.LotteryRulesActivity;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.activity.Pk10AnimationActivity;
import com.tencent.game.run.Host;
import com.tencent.game.server.Lottery;
import com.tencent.game.server.StandInServer;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.bet.activity.UserBetRecordDetailActivity;
import com.tencent.game.util.ConstantManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lottery game's jobs from the start: open a game, credit and official bets, chase, today's list, history, PK10 race, dragons, the LHC alert and the sounds. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    @After
    public void resetServer() {
        ChatService.getInstance().onDestroy();
        StandInServer.shared().reset();
    }

    /** The app on its home page (logged in as demo01 when asked), then the game a Router link names. */
    static Host open(String link, boolean login, String ready) throws Exception {
        // the singletons a previous test left behind start over as in a new process
        UserManager.getInstance().loginFail(false);
        Field cached = ConstantManager.class.getDeclaredField("sInstance");
        cached.setAccessible(true);
        cached.set(null, null);
        // ARouter keeps the application of its first init: the one of this test starts the screens
        Field router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        router.setAccessible(true);
        router.set(null, RuntimeEnvironment.getApplication());
        if (login) {
            // bets start on a turn that has just opened: the stand-in's clock moves on to it
            int id = Integer.parseInt(link.split("/")[2]);
            StandInServer.shared().shiftToSeal(id);
            StandInServer.shared().shiftClock(StandInServer.shared().lottery().game(id).seal * 1000L);
        }
        Host h = Host.launch();
        assertTrue(h.starts() + " " + h.current(), h.await(() -> h.current() instanceof MainActivity, 20000));
        if (h.await(() -> Host.dialog() != null, 3000)) Host.dialog().dismiss();
        if (login) {
            UserManager um = UserManager.getInstance();
            um.getDeviceId(h.current(), did -> um.login(h.current(), "", "demo01", "abc123", null, null, null, null, null, null, null, null,
                    false, did, () -> um.getUserInfo(h.current(), null, i -> { }, true), Throwable::printStackTrace));
            assertTrue(h.await(um::isLogin, 10000));
        }
        Router.startCPGameActivity(h.current(), link);
        boolean ok = h.await(() -> h.current() instanceof GameActivity && Host.dialog() == null
                && text(h.current(), R.id.cp_game_open_info_cur_turn_num_tv).matches(".*\\d{6}.*") && h.find(ready) != null, 20000);
        assertTrue(h.current() + " " + Host.dialog(), ok);
        return h;
    }

    static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    static Lottery.GameDef game(Host h, int id) {
        return h.server.lottery().game(id);
    }

    /** Confirms the dialog on top (a bet's confirmation, or a message's 确定). */
    static void positive(Host h) {
        View confirm = h.find("tv_confirm");
        if (confirm != null) confirm.performClick();
        else ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.settle(3000);
    }

    static List<NumRowView> rows(Host h) {
        List<NumRowView> out = new ArrayList<>();
        for (View v : Host.views(h.top())) if (v instanceof NumRowView) out.add((NumRowView) v);
        return out;
    }

    /** Taps the numbers in a row as a user does. */
    static void tap(NumRowView row, String... nums) {
        for (String n : nums) {
            for (View v : Host.views(row)) {
                if (v instanceof TextView && n.contentEquals(((TextView) v).getText()) && ((View) v.getParent()).isClickable()) {
                    ((View) v.getParent()).performClick();
                    break;
                }
            }
        }
    }

    @Test
    public void linkOpensTheGameWithTurnCountdownAndLastDraw() throws Exception {
        Host h = open("/game/5/credit", false, "cp_game_credit_play_cell_name_tv");
        Lottery lottery = h.server.lottery();
        Activity a = h.current();
        assertTrue(text(a, R.id.cp_game_open_info_cur_turn_num_tv).contains(lottery.current(game(h, 5)).turnNum));
        assertTrue(text(a, R.id.cp_game_open_info_cur_turn_num_time_tv).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(a, R.id.cp_game_open_info_pre_turn_num_tv).contains(lottery.last(game(h, 5)).turnNum));
        assertEquals("三分时时彩", text(a, R.id.cp_game_header_choose_game_tv));
        // the turn closes: the header says so and picks are refused
        h.server.shiftToSeal(5);
        assertTrue(h.await(() -> text(a, R.id.cp_game_open_info_cur_turn_num_time_tv).equals("封盘中"), 15000));
        h.click("cp_game_credit_play_cell_name_tv");
        assertEquals("共计 0 注", text(a, R.id.cp_game_bottom_credit_bet_count_tv));
    }

    @Test
    public void playChooserSwitchesACreditGameToAnOfficialPlay() throws Exception {
        Host h = open("/game/5/credit", false, "cp_game_credit_play_cell_name_tv");
        assertTrue(h.click("cp_game_header_choose_play_cate_btn"));
        assertTrue(h.click("cp_game_play_cate_choose_tab_official_btn"));
        // the official tab opens on its first group with that group's plays shown
        assertEquals(View.VISIBLE, h.current().findViewById(R.id.cp_game_play_cate_choose_2_1_lay).getVisibility());
        assertTrue(h.click("复式"));
        assertTrue(h.await(() -> h.find("cp_game_official_tpl_num_row_name_tv") != null, 15000));
    }

    @Test
    public void creditBetDebitsAndIsListedInTodaysBets() throws Exception {
        Host h = open("/game/5/credit", true, "cp_game_credit_play_cell_name_tv");
        Activity a = h.current();
        assertTrue(h.click("总和大"));
        assertTrue(h.click("总和单"));
        assertEquals("共计 2 注", text(a, R.id.cp_game_bottom_credit_bet_count_tv));
        ((TextView) a.findViewById(R.id.cp_game_bottom_credit_bet_money_et)).setText("10");
        assertTrue(h.click("cp_game_bottom_credit_bet_btn_tv"));
        assertTrue(h.click("cp_game_credit_bet_list_dialog_bottom_ok_btn"));
        positive(h);
        assertTrue(h.await(() -> h.server.balance("demo01") == 980.0, 5000));
        // today's bets lists both, a row opens the detail with the record
        assertTrue(h.await(() -> {
            if (Host.dialog() != null) Host.dialog().dismiss();
            return h.find("rl_record") != null;
        }, 8000));
        assertTrue(h.click("rl_record"));
        assertTrue(h.await(() -> h.find("detail_order_num") != null, 8000));
        assertTrue(h.find("总和大") != null || h.find("总和单") != null);
        assertTrue(h.click("detail_order_num"));
        assertTrue(h.current() instanceof UserBetRecordDetailActivity);
        assertTrue(h.current().getIntent().getSerializableExtra("data") != null);
    }

    @Test
    public void rebateRisesNoHigherThanTheUsersOwn() throws Exception {
        // a rebate of 5.3 (a float on the wire) is as far as the raise goes, and what the bet carries
        StandInServer.shared().user("demo01").rebate = 5.3f;
        Host h = open("/game/5/credit", true, "cp_game_credit_play_cell_name_tv");
        assertTrue(h.await(() -> text(h.current(), R.id.cp_game_bottom_credit_rebate_show_tv).equals("5.3%"), 10000));
        assertTrue(h.click("cp_game_bottom_credit_rebate_minus_btn_iv")); // the one that raises it
        assertTrue(h.click("总和大"));
        ((TextView) h.current().findViewById(R.id.cp_game_bottom_credit_bet_money_et)).setText("10");
        assertTrue(h.click("cp_game_bottom_credit_bet_btn_tv"));
        assertTrue(h.click("cp_game_credit_bet_list_dialog_bottom_ok_btn"));
        positive(h);
        assertTrue(h.await(() -> h.server.lastRequest("api/postCreditBet") != null, 5000));
        JsonObject c = h.server.lastRequest("api/postCreditBet").json.getAsJsonObject().getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals(5.3, c.get("rebate").getAsDouble(), 0.001);
    }

    @Test
    public void oddsChangedBeforeTheBetClosesTheGame() throws Exception {
        Host h = open("/game/5/credit", true, "cp_game_credit_play_cell_name_tv");
        Activity a = h.current();
        assertTrue(h.click("总和大"));
        ((TextView) a.findViewById(R.id.cp_game_bottom_credit_bet_money_et)).setText("10");
        h.server.scaleOdds(5, "5lm_zh_1", 1.01);
        assertTrue(h.click("cp_game_bottom_credit_bet_btn_tv"));
        assertTrue(h.click("cp_game_credit_bet_list_dialog_bottom_ok_btn"));
        positive(h);
        assertTrue(h.await(a::isFinishing, 5000));
        assertEquals(1000.0, h.server.balance("demo01"), 0.001);
    }

    @Test
    public void officialBetCountsThePickAndChasesNextTurns() throws Exception {
        Host h = open("/game/5/official", true, "cp_game_official_tpl_num_row_name_tv");
        Activity a = h.current();
        List<NumRowView> rows = rows(h);
        assertEquals(5, rows.size());
        // 五星复式: 2 x 1 x 1 x 1 x 3 = 6 bets
        tap(rows.get(0), "1", "2");
        tap(rows.get(1), "3");
        tap(rows.get(2), "4");
        tap(rows.get(3), "5");
        tap(rows.get(4), "6", "7", "8");
        h.settle(1000);
        assertTrue(text(a, R.id.cp_game_bottom_official_input_count_tv).contains("6"));
        assertTrue(h.click("cp_game_bottom_official_bet_btn"));
        assertTrue(h.click("cp_game_official_bet_list_dialog_bottom_ok_btn"));
        positive(h);
        assertTrue(h.await(() -> h.server.balance("demo01") == 988.0, 5000));
        JsonObject c = h.server.lastRequest("api/postOfficialBet").json.getAsJsonObject().getAsJsonArray("content").get(0).getAsJsonObject();
        assertEquals("1,2|3|4|5|6,7,8", c.get("betInfo").getAsString());
        assertEquals(6, c.get("totalNums").getAsInt());
        if (Host.dialog() != null) Host.dialog().dismiss();

        // the same pick chased over the next 5 turns at multiple 1
        tap(rows(h).get(0), "9");
        tap(rows(h).get(1), "9");
        tap(rows(h).get(2), "9");
        tap(rows(h).get(3), "9");
        tap(rows(h).get(4), "9");
        h.settle(1000);
        assertTrue(h.click("cp_game_bottom_official_bet_btn"));
        // the turns fail to load: the count's last entry (all turns) gives 0; back closes the chase
        h.server.fail("api/getAllLottery", 500, "SYS/ERROR", "系统繁忙");
        assertTrue(h.click("cp_game_official_bet_list_dialog_bottom_chase_btn"));
        ((Spinner) a.findViewById(R.id.cp_game_official_chase_dialog_tbzh_turn_num_sp)).setSelection(5);
        assertTrue(h.await(() -> h.current() == a && text(a, R.id.cp_game_official_chase_dialog_tbzh_turn_num_et).equals("0"), 8000));
        h.server.clearFailures();
        h.back();
        assertTrue(h.click("cp_game_official_bet_list_dialog_bottom_chase_btn"));
        ((TextView) h.find("cp_game_official_chase_dialog_tbzh_turn_num_et")).setText("5");
        ((TextView) h.find("cp_game_official_chase_dialog_tbzh_start_multiple_et")).setText("1");
        assertTrue(h.click("cp_game_official_chase_dialog_create_btn"));
        // a turn's own multiple: a lone point keeps it, a fraction counts whole in the total (5.5 x 2)
        TextView multiple = (TextView) h.find("cp_game_official_chase_item_multiple_et");
        multiple.setText(".");
        multiple.setText("1.5");
        assertEquals("累计金额11.00元", text(a, R.id.cp_game_official_chase_dialog_total_money_tv));
        multiple.setText("1");
        assertTrue(h.click("cp_game_official_chase_dialog_bottom_ok"));
        positive(h);
        assertTrue(h.await(() -> h.server.balance("demo01") == 978.0, 5000));
        assertEquals(5, h.server.lastRequest("api/postOfficialTrace").json.getAsJsonObject().getAsJsonArray("traceTurnList").size());
    }

    @Test
    public void positionsTickedMultiplyTheCountAndSplitTheOrders() throws Exception {
        Host h = open("/game/5/official", true, "cp_game_official_tpl_num_row_name_tv");
        Activity a = h.current();
        assertTrue(h.click("cp_game_header_choose_play_cate_btn"));
        assertTrue(h.click("任选"));
        assertTrue(h.click("任二组选"));
        assertTrue(h.await(() -> h.find("cp_game_official_tpl_renxuan_1_w_cb") != null, 15000));
        // 任二组选: 3 numbers give C(3,2) pairs on each of C(3,2) pairs of the ticked positions
        tap(rows(h).get(0), "1", "2", "3");
        for (String cb : new String[]{"w", "b", "g"}) assertTrue(h.click("cp_game_official_tpl_renxuan_1_" + cb + "_cb"));
        assertTrue(text(a, R.id.cp_game_bottom_official_input_count_tv), text(a, R.id.cp_game_bottom_official_input_count_tv).contains("共计 9 注"));
        assertTrue(h.click("cp_game_bottom_official_bet_btn"));
        assertTrue(h.click("cp_game_official_bet_list_dialog_bottom_ok_btn"));
        positive(h);
        assertTrue(h.await(() -> h.server.balance("demo01") == 982.0, 15000));
        // one order per pair of positions, each of 3 bets, as the stand-in counts them too
        List<String> pos = new ArrayList<>();
        for (com.google.gson.JsonElement e : h.server.lastRequest("api/postOfficialBet").json.getAsJsonObject().getAsJsonArray("content")) {
            pos.add(e.getAsJsonObject().get("poschoose").getAsString());
            assertEquals(3, e.getAsJsonObject().get("totalNums").getAsInt());
        }
        assertEquals(java.util.Arrays.asList("0,2", "0,4", "2,4"), pos);
    }

    @Test
    public void historyListsTheGamesDraws() throws Exception {
        Host h = open("/game/5/credit", false, "cp_game_credit_play_cell_name_tv");
        assertTrue(h.click("开奖走势"));
        assertTrue(h.await(() -> h.current() instanceof OpenHistoryActivity, 5000));
        String last = h.server.lottery().last(game(h, 5)).turnNum;
        assertTrue(h.await(() -> h.find(last) != null, 10000));
        // closed, so its 20 s poll does not run on into the next test's start
        h.back();
        assertTrue(h.current() instanceof GameActivity);
    }

    @Test
    public void pk10RaceRunsTheLastDraw() throws Exception {
        Host h = open("/game/79/credit", false, "cp_game_credit_play_cell_name_tv");
        // the header's race button (for the games that have a race)
        assertTrue(h.await(() -> h.find("btn_video") != null, 15000));
        assertTrue(h.click("btn_video"));
        assertTrue(h.await(() -> h.current() instanceof Pk10AnimationActivity, 15000));
        Activity a = h.current();
        assertEquals(79, a.getIntent().getIntExtra("gameId", 0));
        // the race shows the draw the app last heard of, one of the server's latest
        Lottery.Turn last = null;
        for (Lottery.Turn t : h.server.lottery().draws(game(h, 79), 5)) {
            if (text(a, R.id.pk10_animation_turn_tv).contains(t.turnNum)) last = t;
        }
        assertNotNull(last);
        String first = last.openNum.split(",")[0].trim();
        assertTrue(h.await(() -> text(a, R.id.pk10_animation_result_tv).startsWith("冠军 " + Integer.parseInt(first) + " 号"), 20000));
    }

    @Test
    public void roadPanelAndRulesScreenOpenFromTheGame() throws Exception {
        Host h = open("/game/5/credit", false, "cp_game_credit_play_cell_name_tv");
        assertTrue(h.click("路珠"));
        assertTrue(h.await(() -> h.find("三分时时彩 路珠") != null && h.find("加载中...") == null, 8000));
        for (String empty : new String[]{"数据加载失败", "暂无数据", "该彩种暂无路珠、长龙"}) assertTrue(h.find(empty) == null);
        assertTrue(h.click("cp_game_road_dragon_close_btn"));
        assertTrue(h.click("玩法说明"));
        assertTrue(h.current() instanceof LotteryRulesActivity);
        assertTrue(text(h.current(), R.id.lottery_rules_content_tv).length() > 20);
    }

    /** Whether the game screen's sound effects played this sound. */
    static boolean played(Activity a, int raw) {
        try {
            Field pool = SoundEffect.class.getDeclaredField("soundPool");
            pool.setAccessible(true);
            SoundEffect effect = ((GameActivity) a).getSoundEffect();
            return effect != null && shadowOf((SoundPool) pool.get(effect)).wasResourcePlayed(raw);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void lhcAlertSoundsAndDragonsLeadToTheirPlay() throws Exception {
        // the LHC alert of 极速六合彩 switches to the game it recommends, with the game's change sound
        Host h = open("/game/1/credit", true, "cp_game_credit_play_cell_name_tv");
        Activity lhc = h.current();
        assertTrue(h.await(() -> lhc.findViewById(R.id.rl_lhc_alert).getVisibility() == View.VISIBLE, 15000));
        lhc.findViewById(R.id.btn_lhc_go).performClick();
        assertTrue(h.await(() -> played(lhc, R.raw.cp_change_game), 15000));
        assertEquals(View.GONE, lhc.findViewById(R.id.rl_lhc_alert).getVisibility());
        // 三分时时彩 draws 总和大 at least 8 times running; its new turn has just begun
        StandInServer s = StandInServer.shared();
        Lottery.GameDef g5 = s.lottery().game(5);
        for (int run = 0, i = 0; run < 8 && i < 20; i++) {
            s.forceDraw(5, "9,9,9,9,9");
            s.shiftToSeal(5);
            s.shiftClock(g5.seal * 1000L);
            run = 0;
            for (Lottery.Turn t : s.lottery().draws(g5, 20)) if (sum(t.openNum) >= 23) run++; else break;
        }
        // 极速快三 draws 4,5,6 three times running: a dragon on 第三球, which it has no play for, and on 总和, which it has
        s.forceDraw(5, "9,9,9,9,9");
        for (int i = 0; i < 3; i++) {
            s.forceDraw(8, "4,5,6");
            s.shiftToSeal(8);
            s.shiftClock(s.lottery().game(8).seal * 1000L);
        }
        // the dragon list, from the chat drawer's item (the chat opened from the home page), leads to the play betting on the dragon
        lhc.finish();
        assertTrue(h.await(() -> h.current() instanceof MainActivity, 10000));
        assertTrue(h.click("chatIcon"));
        assertTrue(h.await(() -> h.current() instanceof RoomChatActivity, 15000));
        assertTrue(h.click("open_drawer"));
        assertTrue(h.await(() -> h.find("长龙排行榜") != null, 15000));
        assertTrue(h.click("长龙排行榜"));
        assertTrue(h.await(() -> h.current() instanceof DragonListActivity, 10000));
        ViewGroup list = h.current().findViewById(R.id.cp_dragon_list_lay);
        assertTrue(h.await(() -> row(list, "三分时时彩", "总和 大") != null, 20000));
        h.run(3000);
        assertNull(row(list, "极速快三", "第三球 大"));
        assertNotNull(row(list, "极速快三", "总和 大"));
        row(list, "三分时时彩", "总和 大").performClick();
        assertTrue(h.await(() -> h.current() instanceof GameActivity && h.find("总和大") != null, 20000));
        Activity a = h.current();
        assertEquals("5lm_zh_1", a.getIntent().getStringExtra("gameCode"));
        // the game's dragon panel shows the same run
        assertTrue(h.click("长龙"));
        assertTrue(h.await(() -> h.find("三分时时彩 长龙") != null && h.find("总和 大") != null, 15000));
        View panelRow = (View) h.find("总和 大").getParent();
        String count = ((TextView) panelRow.findViewById(R.id.cp_game_dragon_item_count_tv)).getText().toString();
        assertTrue(count, Integer.parseInt(count.replace(" 期", "")) >= 8);
        assertTrue(h.click("cp_game_road_dragon_close_btn"));
        // a bet on it offers the way back to the list; a new turn plays the turn sound
        assertTrue(h.click("总和大"));
        ((TextView) a.findViewById(R.id.cp_game_bottom_credit_bet_money_et)).setText("10");
        assertTrue(h.click("cp_game_bottom_credit_bet_btn_tv"));
        assertTrue(h.click("cp_game_credit_bet_list_dialog_bottom_ok_btn"));
        positive(h);
        assertTrue(h.await(() -> h.find("是否需要返回长龙排行榜界面") != null, 15000));
        assertEquals(990.0, s.balance("demo01"), 0.001);
        s.shiftToSeal(5);
        s.shiftClock(g5.seal * 1000L);
        assertTrue(h.await(() -> played(a, R.raw.cp_change_seal), 20000));
        positive(h);
        assertTrue(h.await(() -> h.current() instanceof DragonListActivity, 15000));
    }

    static int sum(String openNum) {
        int n = 0;
        for (String d : openNum.split(",")) n += Integer.parseInt(d.trim());
        return n;
    }

    /** The dragon list's row of the game and the dragon. */
    static View row(ViewGroup list, String game, String dragon) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (game.contentEquals(((TextView) r.findViewById(R.id.cp_game_dragon_item_game_tv)).getText())
                    && dragon.contentEquals(((TextView) r.findViewById(R.id.cp_game_dragon_item_name_tv)).getText())) return r;
        }
        return null;
    }
}
