package com.tencent.game.user.records;

import static com.tencent.game.server.Http.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.main.bean.sport.BetItemParam;
import com.tencent.game.main.bean.sport.FtR;
import com.tencent.game.run.Host;
import com.tencent.game.server.SportApi;
import com.tencent.game.server.StandInServer;
import com.tencent.game.service.Api;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.bet.activity.UserSportBetRecordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The sport bet records (issue 10, job 2) list the bets the user placed on 皇冠体育 and open their detail. */
@RunWith(RobolectricTestRunner.class)
public class SportRecordsTest {
    private Host host;

    @After
    public void reset() {
        for (int i = 0; i < 10 && host != null && host.current() != null; i++, host.settle(300)) host.current().finish();
        StandInServer.shared().reset();
    }

    @Test
    public void aSettledSportBetIsListedAndOpensItsDetail() {
        UserManager um = UserManager.getInstance();
        um.loginFail(false);
        host = Host.prepare();
        App.setBaseUrl(host.server.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        boolean[] done = {false};
        um.getDeviceId(app, did -> um.login(app, "", "demo01", "abc123", null, null, null, null, null, null, null, null, false, did,
                () -> done[0] = true, e -> {
                    throw new AssertionError(e);
                }));
        assertTrue(host.await(() -> done[0], 10000));

        // a handicap pick on today's first football match, at its odds now, as the bet slip sends it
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

        Activity act = host.start(new Intent(app, UserSportBetRecordActivity.class).putExtra("timeType", 0));
        ListView l = act.findViewById(R.id.bet_record_list);
        assertTrue(host.await(() -> l.getChildCount() > 0, 10000));
        assertEquals(1, l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount());
        View row = l.getChildAt(l.getHeaderViewsCount());
        assertTrue(text(row, R.id.detail_content).startsWith("投注内容 " + r.team_h + "@"));
        assertTrue(text(row, R.id.detail_play).contains("皇冠足球 今日赛事 - 单式"));
        row.performClick();
        host.settle(500);
        assertTrue(host.find("注单详情") != null);
        // the detail dialog shows the pick with the final score
        boolean[] score = {false};
        for (View v : Host.views(act.findViewById(R.id.dialog_hf_container))) {
            score[0] |= v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith("比赛结果 " + r.team_h);
        }
        assertTrue(score[0]);

        // not settled: the settled bet is not among them
        act.findViewById(R.id.open_rb).performClick();
        assertTrue(host.await(() -> "-18".equals(host.server.lastRequest("api/querySportOrders").params.get("status"))
                && act.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE, 5000));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
