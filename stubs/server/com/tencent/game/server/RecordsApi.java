// Server stand-in (not the game's server): the user-centre menu entries of the record pages, and bets already made for tests.
package com.tencent.game.server;

import static com.tencent.game.server.Http.list;
import static com.tencent.game.server.Http.map;

import java.util.List;
import java.util.Map;

/**
 * The record pages: the bets, reports, withdrawals, spread links, growth, messages and promotion
 * records themselves are answered by CpApi, MoneyApi, MoreApi and UserApi; this adds the menu
 * groups that open them ("投注记录" is the group LBDialog's record chooser reads).
 */
public class RecordsApi {
    private final StandInServer s;

    RecordsApi(StandInServer s) {
        this.s = s;
    }

    @SuppressWarnings("unchecked")
    void register() {
        StandInServer.Handler center = s.routes.get("api/getUserCenter");
        s.route("api/getUserCenter", r -> {
            Map<String, Object> c = (Map<String, Object>) center.handle(r);
            List<Object> menu = (List<Object>) c.get("centerMenu");
            menu.add(map("title", "投注记录", "menu", list(map("name", "彩票注单", "url", "/record/cp-bet-list"),
                    map("name", "真人报表", "url", "/record/live-report/live"), map("name", "电子报表", "url", "/record/live-report/electronic"),
                    map("name", "体育报表", "url", "/record/live-report/sport"), map("name", "电竞报表", "url", "/record/live-report/dj"))));
            menu.add(map("title", "会员中心", "menu", list(map("name", "成长值", "url", "/growth"), map("name", "公告", "url", "/notice"),
                    map("name", "活动大厅", "url", "/hddt"), map("name", "我的活动", "url", "/wdhd"), map("name", "我的抽奖", "url", "/wdcj"),
                    map("name", "抽奖结果", "url", "/cjjg"))));
            if (r.user != null && r.user.dl) {
                menu.add(map("title", "代理中心", "menu", list(map("name", "推广链接", "url", "/agent/spread"), map("name", "代理说明", "url", "/agent/declare"))));
            }
            return c;
        });
    }

    /**
     * For tests: a lottery order the user made daysAgo on the game's current turn (status 0 open,
     * 1 drawn, 2 cancelled; result 1 won); closed: its turn no longer takes bets or cancels.
     */
    public static String bet(String account, int gameId, double money, int status, int result, double reward, int daysAgo, boolean closed) {
        StandInServer s = StandInServer.shared();
        synchronized (s) {
            Lottery.GameDef g = s.lottery.game(gameId);
            Lottery.Turn t = s.lottery.current(g);
            CpApi.Bet b = new CpApi.Bet();
            b.user = s.st.user(account);
            b.account = account;
            b.orderNo = "T" + s.st.ids.incrementAndGet();
            b.gameId = gameId;
            b.model = 1;
            b.turnNum = t.turnNum;
            b.cateName = "两面";
            b.betInfo = "大";
            b.money = b.totalMoney = money;
            b.status = status;
            b.result = result;
            b.reward = reward;
            b.addTime = s.lottery.now() - daysAgo * 86_400_000L;
            b.betEndTime = closed ? s.lottery.now() - 1000 : t.closeTime();
            s.cp.bets.add(b);
            return b.orderNo;
        }
    }
}
