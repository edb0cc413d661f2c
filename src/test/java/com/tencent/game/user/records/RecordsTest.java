package com.tencent.game.user.records;

import static com.tencent.game.server.Http.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.common.activity.CommonWebViewActivity;
import com.tencent.game.entity.UserBetRep;
import com.tencent.game.main.bean.sport.BetItemParam;
import com.tencent.game.main.bean.sport.FtR;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.run.Host;
import com.tencent.game.server.Lottery;
import com.tencent.game.server.RecordsApi;
import com.tencent.game.server.SportApi;
import com.tencent.game.server.StandInServer;
import com.tencent.game.service.Api;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.agent.activity.SpreadLinkActivity;
import com.tencent.game.user.agent.activity.SpreadLinkDetailActivity;
import com.tencent.game.user.agent.activity.SpreadQrCodeActivity;
import com.tencent.game.user.agent_center.AgentDesActivity;
import com.tencent.game.user.bet.activity.BetHistoryActivity;
import com.tencent.game.user.bet.activity.BetHistoryDetailActivity;
import com.tencent.game.user.bet.activity.UserBetRecordActivity;
import com.tencent.game.user.bet.activity.UserBetRecordDetailActivity;
import com.tencent.game.user.bet.activity.UserBetTypeActivity;
import com.tencent.game.user.bet.activity.UserBetWzryRecordActivity;
import com.tencent.game.user.bet.activity.UserRealManBetRecordActivity;
import com.tencent.game.user.bet.activity.UserSportBetRecordActivity;
import com.tencent.game.user.bet.activity.UserWithDrawRecordActivity;
import com.tencent.game.user.growthvalue.activity.GrowthValueActivity;
import com.tencent.game.user.notice.activity.MessageActivity;
import com.tencent.game.user.notice.activity.MessageDetailActivity;
import com.tencent.game.user.yhhd.activity.CjjgActivity;
import com.tencent.game.user.yhhd.activity.HddtActivity;
import com.tencent.game.user.yhhd.activity.WdcjActivity;
import com.tencent.game.user.yhhd.activity.WdhdActivity;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The record and account pages, each opened as the app opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private Host host;
    private Activity act;

    @After
    public void reset() {
        // close the screens, so nothing of theirs runs on in the next test
        for (int i = 0; i < 20 && host != null && host.current() != null; i++, host.settle(300)) host.current().finish();
        StandInServer.shared().reset();
    }

    /** demo01 logged in through UserManager, the stand-in's address set as the splash screen sets it. */
    private void login() throws Exception {
        UserManager um = UserManager.getInstance();
        um.loginFail(false);
        host = Host.prepare();
        App.setBaseUrl(host.server.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        // the site's settings as they are now, not as a previous test left them
        boolean[] done = {false};
        ConstantManager.getInstance().getSystemConfig(app, false, c -> done[0] = true);
        assertTrue(host.await(() -> done[0], 5000));
        done[0] = false;
        um.getDeviceId(app, did -> um.login(app, "", "demo01", "abc123", null, null, null, null, null, null, null, null, false, did,
                () -> um.getUserInfo(app, null, info -> done[0] = true, true), e -> {
                    throw new AssertionError(e);
                }));
        assertTrue(host.await(() -> done[0], 10000));
    }

    /** Opens the path as the user-centre menu does (Router), from a plain screen. */
    private Activity route(String path) throws Exception {
        Activity from = host.start(new Intent(RuntimeEnvironment.getApplication(), BetHistoryActivity.class));
        Router.startActivity(from, path);
        host.await(() -> host.current() != from && !host.current().getClass().getSimpleName().equals("SToast"), 10000);
        return act = host.current();
    }

    private Activity open(Class<? extends Activity> cls) throws Exception {
        return act = host.start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Clicks a view of the screen (a toast screen may be on top of it). */
    private void tap(int id) {
        act.findViewById(id).performClick();
        host.settle(1500);
    }

    private String toast() {
        for (int i = host.starts().size() - 1; i >= 0; i--) {
            Intent it = host.starts().get(i);
            if (it.getComponent() != null && it.getComponent().getClassName().endsWith("SToast")) return it.getStringExtra("message");
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int rows(int list) {
        ListView l = act.findViewById(list);
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    private UserBetRep bet0() {
        return (UserBetRep) ((ListView) act.findViewById(R.id.bet_record_list)).getItemAtPosition(0);
    }

    /** Waits for n rows in the screen's list (the first laid out). */
    private ListView list(int list, int n) {
        ListView l = act.findViewById(list);
        assertTrue(host.await(() -> rows(list) == n && l.getChildCount() >= Math.min(n, 1), 20000));
        return l;
    }

    private static String day(int daysAgo) {
        return StringUtil.getStringDate(new Date(System.currentTimeMillis() - daysAgo * 86_400_000L), "yyyy-MM-dd");
    }

    // ------------------------------------------------------------------ 1. lottery bet records

    @Test
    public void theUserCentreMenuOpensTheRecords() throws Exception {
        login();
        host = Host.launch();
        assertTrue(host.await(() -> host.current() instanceof MainActivity, 20000));
        if (Host.dialog() != null) host.back();
        ((MainActivity) host.current()).getViewPager().setCurrentItem(5);
        assertTrue(host.await(() -> host.find("彩票注单") != null, 10000));
        host.click("彩票注单");
        assertTrue(host.await(() -> host.current() instanceof UserBetRecordActivity, 10000));
    }

    @Test
    public void betRecordsShowTotalsFilterByTabCancelAndOpenTheDetail() throws Exception {
        // on a game with long turns, so that it is still open when cancelled (a turn about to close is skipped)
        Lottery lottery = StandInServer.shared().lottery();
        if (lottery.current(lottery.game(21)).closeTime() - lottery.now() < 120_000) {
            StandInServer.shared().shiftToSeal(21);
            StandInServer.shared().shiftClock(lottery.game(21).seal * 1000L);
        }
        login();
        String open = RecordsApi.bet("demo01", 21, 10, 0, 0, 0, 0, false);
        RecordsApi.bet("demo01", 3, 10, 1, 1, 19.8, 0, false);
        RecordsApi.bet("demo01", 3, 5, 1, 0, 0, 0, false);
        open(UserBetRecordActivity.class);
        list(R.id.bet_record_list, 3);
        // 盈亏 = 中奖 19.8 - 有效投注 15; the open bet is not yet valid
        assertTrue(text(act.getWindow().getDecorView(), R.id.tv_lossmoney).contains("4.8"));
        assertTrue(text(act.getWindow().getDecorView(), R.id.tv_validMoneySum).contains("15"));

        tap(R.id.un_open_rb);
        list(R.id.bet_record_list, 1);
        assertEquals("0", host.server.lastRequest("api/queryUserBetList").params.get("status"));
        assertEquals(View.GONE, act.findViewById(R.id.tv_lossmoney).getVisibility());
        tap(R.id.winning_rb);
        assertTrue(host.await(() -> rows(R.id.bet_record_list) == 1 && bet0().getReward().signum() > 0, 10000));

        // cancel the open bet: the server refunds it and the tab empties
        tap(R.id.un_open_rb);
        assertTrue(host.await(() -> rows(R.id.bet_record_list) == 1 && bet0().getStatus() == 0, 10000));
        double before = host.server.balance("demo01");
        tap(R.id.cancel);
        tap(R.id.selectAllBtn);
        tap(R.id.cancelBtn);
        list(R.id.bet_record_list, 0);
        assertEquals(before + 10, host.server.balance("demo01"), 0.001);
        assertEquals(open, host.server.lastRequest("api/cancelBetOrder").params.get("orderNo"));

        tap(R.id.all_rb);
        ListView l = list(R.id.bet_record_list, 3);
        host.await(() -> host.current() == act, 3000);
        l.getChildAt(0).performClick();
        assertTrue(host.await(() -> host.current() instanceof UserBetRecordDetailActivity, 5000));
    }

    @Test
    public void cancelIsOfferedOnlyWhileTheTurnIsOpenAndTheSiteAllowsIt() throws Exception {
        login();
        RecordsApi.bet("demo01", 3, 10, 0, 0, 0, 0, true);
        open(UserBetRecordActivity.class);
        ListView l = list(R.id.bet_record_list, 1);
        tap(R.id.cancel);
        assertEquals(View.GONE, l.getChildAt(0).findViewById(R.id.checkCanCancel).getVisibility());
        tap(R.id.selectAllBtn);
        tap(R.id.cancelBtn);
        assertEquals("请选择需要撤销的单子！", toast());
        assertNull(host.server.lastRequest("api/cancelBetOrder"));

        // the site turns cancelling off: no cancel button, no cancelled tab
        host.server.state().systemConfig.put("hy_is_cancel", 0);
        try {
            ConstantManager.getInstance().getSystemConfig(act, false, c -> {
            });
            host.settle(1000);
            open(UserBetRecordActivity.class);
            list(R.id.bet_record_list, 1);
            assertEquals(View.GONE, act.findViewById(R.id.cancel).getVisibility());
            assertEquals(View.GONE, act.findViewById(R.id.cancel_rb).getVisibility());
        } finally {
            host.server.state().systemConfig.put("hy_is_cancel", 1);
            ConstantManager.getInstance().getSystemConfig(act, false, c -> {
            });
            host.settle(1000);
        }
    }

    @Test
    public void theStartDateWidensTheListAndHistoryOpensOneDay() throws Exception {
        login();
        RecordsApi.bet("demo01", 3, 10, 1, 0, 0, 0, false);
        RecordsApi.bet("demo01", 3, 20, 1, 0, 0, 1, false);
        open(UserBetRecordActivity.class);
        list(R.id.bet_record_list, 1);
        ((TextView) act.findViewById(R.id.startTime)).setText(day(1));
        tap(R.id.open_rb);
        list(R.id.bet_record_list, 2);
        assertEquals(day(1) + " 00:00:00", host.server.lastRequest("api/queryUserBetList").params.get("startTime"));

        tap(R.id.history_rb);
        act = host.current();
        assertTrue(act instanceof BetHistoryActivity);
        ListView days = act.findViewById(R.id.listView);
        days.performItemClick(days.getChildAt(1), 1, 1);
        assertTrue(host.await(() -> host.current() instanceof BetHistoryDetailActivity, 5000));
        act = host.current();
        ListView l = list(R.id.bet_record_list, 1);
        assertEquals(20, ((UserBetRep) l.getItemAtPosition(0)).getTotalMoney().doubleValue(), 0.001);
    }

    @Test
    public void anAgentFiltersByGameAndAccountInSimpleRows() throws Exception {
        StandInServer.shared().user("demo01").dl = true;
        StandInServer.shared().addUser("sub01", "abc123");
        login();
        RecordsApi.bet("sub01", 3, 10, 1, 0, 0, 0, false);
        RecordsApi.bet("sub01", 79, 20, 1, 0, 0, 0, false);
        open(UserBetRecordActivity.class);
        list(R.id.bet_record_list, 0);
        tap(R.id.search);
        Dialog filter = Host.dialog();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.isAgentLayout).getVisibility());
        ((EditText) filter.findViewById(R.id.user_name)).setText("sub01");
        ((Switch) filter.findViewById(R.id.simple_switch)).setChecked(true);
        filter.findViewById(R.id.type).performClick();
        host.settle(1000);
        assertTrue(host.click("极速时时彩[信]"));
        filter.findViewById(R.id.search).performClick();
        ListView l = list(R.id.bet_record_list, 1);
        Map<String, String> p = host.server.lastRequest("api/queryUserBetList").params;
        assertEquals("sub01 3 1", p.get("account") + " " + p.get("gameId") + " " + p.get("model"));
        assertEquals(View.VISIBLE, l.getChildAt(0).findViewById(R.id.simpleModel).getVisibility());
    }

    // ------------------------------------------------------------------ 2. game reports

    @Test
    public void reportsSumThePlatformsBetsAndOpenItsRecords() throws Exception {
        login();
        RecordsApi.bet("demo01", 3, 10, 1, 1, 19.8, 0, false);
        RecordsApi.bet("demo01", 3, 5, 1, 0, 0, 0, false);
        RecordsApi.bet("demo01", 3, 7, 2, 0, 0, 0, false);
        assertTrue(route("/record/live-report/cp") instanceof UserBetTypeActivity);
        ListView l = list(R.id.listView, 1);
        // the code list goes out whole, without its trailing comma
        assertEquals("cp", host.server.lastRequest("api/getGameReport").params.get("gameCodes"));
        assertTrue(text(l.getChildAt(0), R.id.betAmount).contains("15"));
        assertTrue(text(l.getChildAt(0), R.id.winAmount).contains("4.8"));
    }

    /** The report's only row (name, bets, win/loss), then its records. */
    private ListView report(String path, String sums, Class<? extends Activity> records, int rows) throws Exception {
        route(path);
        ListView rep = list(R.id.listView, 1);
        View sum = rep.getChildAt(0);
        assertEquals(sums, text(sum, R.id.gameName) + " " + text(sum, R.id.betAmount) + " " + text(sum, R.id.winAmount));
        rep.performItemClick(rep.getChildAt(0), 0, 0);
        assertTrue(host.await(() -> records.isInstance(host.current()), 20000));
        act = host.current();
        return list(R.id.bet_record_list, rows);
    }

    @Test
    public void liveReportSumsTheDaysBetsAndItsRecordsPageThroughThem() throws Exception {
        login();
        for (int i = 0; i < 15; i++) RecordsApi.liveBet("demo01", "ag", "ag_1", 10, -10, 0);
        String last = RecordsApi.liveBet("demo01", "ag", "ag_2", 100, 95, 0);
        RecordsApi.liveBet("demo01", "ag", "ag_1", 50, 50, 2);
        RecordsApi.liveBet("demo01", "mg", "mg_1", 30, -30, 0);
        // only today's bets on the platform the report names
        ListView l = report("/record/live-report/live", "真人 250.00 -55.00", UserRealManBetRecordActivity.class, 15);
        Map<String, String> p = host.server.lastRequest("api/queryLiveBetList").params;
        assertEquals("ag live " + day(0) + " 00:00:00", p.get("code") + " " + p.get("gameType") + " " + p.get("startTime"));
        // newest first, the game named from the platform's game list
        assertEquals("注单编号 " + last, text(l.getChildAt(0), R.id.detail_order_num));
        assertEquals("游戏 幸运转盘", text(l.getChildAt(0), R.id.detail_game_type));
        assertEquals("输赢 95.00", text(l.getChildAt(0), R.id.detail_win_money));
        // the end of the list asks for the next page
        l.setSelection(14);
        list(R.id.bet_record_list, 16);
        assertEquals("2", host.server.lastRequest("api/queryLiveBetList").params.get("page"));
    }

    @Test
    public void esportReportSumsTheSettledBetsAndItsRecordsShowEachTabWithTotals() throws Exception {
        login();
        RecordsApi.wzryBet("demo01", "KPL春季赛", "AG超玩会", "1.85", 100, 185.0, 0);
        RecordsApi.wzryBet("demo01", "KPL春季赛", "eStarPro", "2.10", 50, 0.0, 0);
        for (int i = 0; i < 15; i++) RecordsApi.wzryBet("demo01", "KPL春季赛", "狼队", "1.60", 20, null, 0);
        String open = RecordsApi.wzryBet("demo01", "KPL春季赛", "狼队", "1.60", 20, null, 0);
        ListView l = report("/record/live-report/dj", "电竞 150.00 35.00", UserBetWzryRecordActivity.class, 15);
        assertEquals("wzry", host.server.lastRequest("api/getGameReport").params.get("gameCodes"));
        assertEquals("注单编号 " + open, text(l.getChildAt(0), R.id.detail_order_num));
        assertEquals("投注合计 320.00 派彩合计 0.00", text(l.getChildAt(0), R.id.tv_summary));
        assertEquals(View.GONE, l.getChildAt(0).findViewById(R.id.detail_win_money).getVisibility());

        // the settled tab, chosen while the open bets' next page is on its way: that page stays out
        l.setSelection(14);
        l.measure(View.MeasureSpec.makeMeasureSpec(l.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(l.getHeight(), View.MeasureSpec.EXACTLY));
        l.layout(l.getLeft(), l.getTop(), l.getRight(), l.getBottom());
        for (int i = 0; i < 100 && !"2".equals(host.server.lastRequest("api/queryWzryBetList").params.get("page")); i++) Thread.sleep(50);
        assertEquals("2", host.server.lastRequest("api/queryWzryBetList").params.get("page"));
        act.findViewById(R.id.settlement_rb).performClick();
        list(R.id.bet_record_list, 2);
        host.settle(1500);
        assertEquals(2, rows(R.id.bet_record_list));
        View row = l.getChildAt(0);
        assertEquals("投注合计 150.00 派彩合计 185.00", text(row, R.id.tv_summary));
        assertEquals("已结算 派彩 0.00", text(row, R.id.detail_status) + " " + text(row, R.id.detail_win_money));
        assertEquals("投注内容 eStarPro @2.10", text(row, R.id.detail_content));
    }

    @Test
    public void sportReportSumsTheSportBetsAndItsRecordsListThem() throws Exception {
        login();
        // a handicap pick on today's first football match, as the bet slip sends it; the match ends
        Api api = RetrofitFactory.get(Api.class);
        List<Map<String, Object>> picks = new ArrayList<>();
        for (SportApi.Match m : SportApi.get().matches) picks.add(map("gid", m.gid, "type", "ft_ft_r"));
        FtR r = api.getMatch(map("list", picks)).blockingFirst().getList(FtR.class).get(0);
        BetItemParam p = new BetItemParam();
        p.gid = r.gid;
        p.betType = "ior_RH";
        p.betInfo = r.ratio;
        p.strong = r.strong;
        p.odds = r.ior_RH;
        p.sportType = "ft_ft_r";
        assertTrue(api.sportBet(map("money", 100, "canWin", 0, "betItems", new BetItemParam[]{p})).blockingFirst().success);
        SportApi.get().finish(r.gid);
        double paid = SportApi.get().bets.get(0).result;
        ListView l = report("/record/live-report/sport", String.format(Locale.US, "皇冠体育 100.00 %.2f", paid - 100), UserSportBetRecordActivity.class, 1);
        assertEquals("hgSport", host.server.lastRequest("api/getGameReport").params.get("gameCodes"));
        // the bet's pick and play; its detail shows the final score
        View row = l.getChildAt(l.getHeaderViewsCount());
        assertTrue(text(row, R.id.detail_content).startsWith("投注内容 " + r.team_h + "@"));
        assertTrue(text(row, R.id.detail_play).contains("皇冠足球 今日赛事 - 单式"));
        row.performClick();
        host.settle(500);
        boolean score = false;
        for (View v : Host.views(act.findViewById(R.id.dialog_hf_container))) {
            score |= v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith("比赛结果 " + r.team_h);
        }
        assertTrue(score);
        // not settled: the settled bet is not among them
        act.findViewById(R.id.open_rb).performClick();
        assertTrue(host.await(() -> "-18".equals(host.server.lastRequest("api/querySportOrders").params.get("status"))
                && act.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void sportAndEsportRecordsAskForTheirTabsAndDates() throws Exception {
        login();
        act = host.start(new Intent(RuntimeEnvironment.getApplication(), UserSportBetRecordActivity.class)
                .putExtra("startTime", "2026-01-02").putExtra("endTime", "2026-01-03").putExtra("type", "open"));
        assertTrue(host.await(() -> host.server.lastRequest("api/querySportOrders") != null, 10000));
        Map<String, String> p = host.server.lastRequest("api/querySportOrders").params;
        assertEquals("18", p.get("status"));
        assertEquals("2026-01-02", p.get("startTime"));
        tap(R.id.open_rb);
        assertTrue(host.await(() -> "-18".equals(host.server.lastRequest("api/querySportOrders").params.get("status")), 5000));
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_noData).getVisibility());

        open(UserBetWzryRecordActivity.class);
        assertTrue(host.await(() -> host.server.lastRequest("api/queryWzryBetList") != null, 10000));
        tap(R.id.settlement_rb);
        assertTrue(host.await(() -> "1".equals(host.server.lastRequest("api/queryWzryBetList").params.get("status")), 5000));
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_noData).getVisibility());
    }

    // ------------------------------------------------------------------ 3, 4, 8

    @Test
    public void withdrawalRecordsShowStatusReasonAndAccount() throws Exception {
        login();
        List<Map<String, Object>> w = host.server.user("demo01").withdraws;
        w.add(map("cashOrderNo", "W1", "addTime", "2026-12-13 10:00:00", "operatorTime", "2026-12-13 10:05:00", "cashStatus", 3,
                "cashMoney", "100.00", "counterFee", "2.00", "approveMoney", "98.00", "bankCard", "****1234", "bankName", "工商银行"));
        w.add(map("cashOrderNo", "W2", "addTime", "2026-12-13 11:00:00", "operatorTime", "2026-12-13 11:30:00", "cashStatus", 4,
                "cashMoney", "50.00", "counterFee", "0.00", "approveMoney", "0.00", "approveReason", "信息有误", "bankCard", "", "bankName", "USDT"));
        assertTrue(route("/drawRecord") instanceof UserWithDrawRecordActivity);
        ListView l = list(R.id.lv_record, 2);
        assertTrue(host.await(() -> l.getChildCount() >= 2, 5000));
        // newest first: cancelled with its reason; an account known only by its name still shows
        View w2 = l.getChildAt(0), w1 = l.getChildAt(1);
        assertEquals("已取消", text(w2, R.id.orderStatus));
        assertEquals("取消原因  信息有误", text(w2, R.id.tv_approveReason));
        assertEquals(View.VISIBLE, w2.findViewById(R.id.tv_bankNum).getVisibility());
        assertEquals("已出款", text(w1, R.id.orderStatus));
        assertEquals("出款时间  2026-12-13 10:05:00", text(w1, R.id.operatorTime));
        assertEquals(View.GONE, w1.findViewById(R.id.tv_approveReason).getVisibility());
    }

    @Test
    public void growthValueListsTheDaysChosen() throws Exception {
        login();
        RecordsApi.bet("demo01", 3, 10, 1, 0, 0, 0, false);
        RecordsApi.bet("demo01", 3, 30, 1, 1, 60, 3, false);
        assertTrue(route("/growth") instanceof GrowthValueActivity);
        assertEquals("+10", text(list(R.id.rv_growth_detail, 1).getChildAt(0), R.id.tv_growth_value));
        act = host.start(new Intent(RuntimeEnvironment.getApplication(), GrowthValueActivity.class).putExtra("startTime", day(3)));
        assertEquals("成长值 40", text(list(R.id.rv_growth_detail, 2).getChildAt(0), R.id.tv_growth_total));
    }

    @Test
    public void agentDeclarationShowsTheSitesText() throws Exception {
        login();
        assertTrue(route("/agent/declare") instanceof AgentDesActivity);
        WebView web = act.findViewById(R.id.webView);
        assertTrue(host.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("推广新会员"));
    }

    // ------------------------------------------------------------------ 5. spread links

    @Test
    public void agentCreatesCopiesEditsAndDeletesASpreadLink() throws Exception {
        login();
        host.server.user("demo01").dl = true;
        host.server.user("demo01").rebate = 8f;
        assertTrue(route("/agent/spread") instanceof SpreadLinkActivity);
        host.settle(1500);
        EditText code = act.findViewById(R.id.spread_link_code);
        code.setText("ab");
        tap(R.id.addSpreadBtn);
        assertEquals("推广码最少要设置4位字符", toast());
        assertNull(host.server.lastRequest("api/createByAgentId"));

        code.setText("abcd");
        tap(R.id.addSpreadBtn);
        assertTrue(host.await(() -> host.server.lastRequest("api/createByAgentId") != null, 5000));
        assertEquals("8.0", host.server.lastRequest("api/createByAgentId").params.get("rebate"));
        ListView l = list(R.id.listView, 1);
        View row = l.getChildAt(0);
        String link = text(row, R.id.spread_link_site);
        assertEquals("abcd", text(row, R.id.spread_code));
        row.findViewById(R.id.copyBtn).performClick();
        ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, cm.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.qrcodeBtn).performClick();
        assertTrue(host.await(() -> host.current() instanceof SpreadQrCodeActivity, 5000));
        assertEquals(link, host.current().getIntent().getStringExtra("qrcode"));
        host.current().finish();
        row.performClick();
        assertTrue(host.await(() -> host.current() instanceof SpreadLinkDetailActivity, 5000));
        host.current().finish();
        host.settle(1000);

        row.findViewById(R.id.editBtn).performClick();
        host.settle(1000);
        Host.dialog().findViewById(R.id.save).performClick();
        assertTrue(host.await(() -> host.server.lastRequest("api/updateByAgentId") != null, 5000));
        list(R.id.listView, 1).getChildAt(0).findViewById(R.id.deleteBtn).performClick();
        host.settle(1000);
        assertTrue(host.click("确定"));
        assertTrue(host.await(() -> act.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE, 10000));
    }

    // ------------------------------------------------------------------ 6. messages and notices

    private Activity openFirst() {
        ListView l = act.findViewById(R.id.listView);
        host.await(() -> l.getChildCount() > 0, 10000);
        l.performItemClick(l.getChildAt(0), 0, 0);
        host.await(() -> host.current() instanceof MessageDetailActivity, 5000);
        return host.current();
    }

    @Test
    public void aMessageIsReadCopiedAndDeleted() throws Exception {
        login();
        host.server.state().message(host.server.user("demo01"), "中奖通知", "<p>恭喜您中奖</p>", false);
        List<Map<String, Object>> inbox = host.server.user("demo01").messages;
        int count = inbox.size();
        Activity list = route("/message");
        assertTrue(list instanceof MessageActivity);
        ListView rows = list.findViewById(R.id.listView);
        assertTrue(host.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count, 10000));
        act = openFirst();
        // the message shown is the server's of that title
        String title = text(act.getWindow().getDecorView(), R.id.messageTitle);
        Map<String, Object> m = inbox.stream().filter(x -> title.equals(x.get("messageTitle"))).findFirst().get();
        host.find("复制").performClick();
        ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(m.get("messageContent"), cm.getPrimaryClip().getItemAt(0).getText().toString());
        tap(R.id.btn_delete);
        assertTrue(host.await(() -> !inbox.contains(m), 5000));
        // back on the list, which reloads without it
        assertTrue(host.await(() -> rows.getAdapter().getCount() == count - 1, 10000));
    }

    @Test
    public void noticesOpenWithoutDelete() throws Exception {
        login();
        route("/notice");
        ListView l = act.findViewById(R.id.listView);
        assertTrue(host.await(() -> l.getAdapter() != null && l.getAdapter().getCount() == host.server.state().notices.size(), 10000));
        act = openFirst();
        assertEquals("欢迎光临", text(act.getWindow().getDecorView(), R.id.messageTitle));
        assertEquals(View.GONE, act.findViewById(R.id.btn_delete).getVisibility());
    }

    // ------------------------------------------------------------------ 7. promotions

    private String detail(int pos) {
        RecyclerView l = act.findViewById(R.id.listView);
        assertTrue(host.await(() -> l.findViewHolderForAdapterPosition(pos) != null, 10000));
        return text(l.findViewHolderForAdapterPosition(pos).itemView, R.id.tv_detail);
    }

    @Test
    public void promotionPagesListTheUsersRecords() throws Exception {
        login();
        host.server.user("demo01").recharges.add(map("orderNo", "R2026121401", "amount", 100.0, "status", 3,
                "addTime", StringUtil.getStringDate(new Date(), "yyyy-MM-dd HH:mm:ss")));
        RecordsApi.bet("demo01", 3, 200, 1, 0, 0, 0, false);
        RecordsApi.bet("demo01", 3, 100, 1, 0, 0, 2, false);
        assertTrue(route("/hddt") instanceof HddtActivity);
        assertEquals("记录编号：P2026121401", text(list(R.id.listView, 1).getChildAt(0), R.id.detail_order_num));

        assertTrue(route("/wdhd") instanceof WdhdActivity);
        detail(0);
        RecyclerView acts = act.findViewById(R.id.listView);
        assertEquals(1, acts.getAdapter().getItemCount());
        ((TextView) act.findViewById(R.id.tv_startTime)).setText(day(2));
        tap(R.id.inquire);
        assertTrue(host.await(() -> acts.getAdapter().getItemCount() == 2, 10000));
        acts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_lottery).performClick();
        assertTrue(host.await(() -> host.current() instanceof CommonWebViewActivity, 5000));
        assertTrue(host.current().getIntent().getStringExtra(CommonWebViewActivity.URL).contains("turnTable.html"));

        assertTrue(route("/wdcj") instanceof WdcjActivity);
        assertTrue(detail(0).contains("抽奖次数：2"));

        RetrofitFactory.get(Api.class).drawRedEnvelope().blockingFirst();
        assertTrue(route("/cjjg") instanceof CjjgActivity);
        assertTrue(detail(0).contains("节日红包"));
    }
}
