package com.tencent.game.main;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.cp.GameActivity;
import com.tencent.game.main.activity.FishVideoGameActivity;
import com.tencent.game.main.activity.GameLobbyActivity;
import com.tencent.game.main.activity.HowToPlayActivity;
import com.tencent.game.main.activity.ShowDetailGameListActivity;
import com.tencent.game.run.Host;
import com.tencent.game.server.SportApi;
import com.tencent.game.service.Router;
import com.tencent.game.user.gamecenter.activity.GameCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The game lobby (Router /gamesLobby), the game center (/gameCenter), the fish games (/fishGame) and the sports list's how-to-play. */
@RunWith(RobolectricTestRunner.class)
public class GameLobbyTest extends Pages {
    static GridView grid(Host host) {
        return (GridView) Host.views(host.current().getWindow().getDecorView()).stream()
                .filter(v -> v instanceof GridView && ((GridView) v).getCount() > 0).findFirst().orElse(null);
    }

    @Test
    public void lobbyTabsLeadToLotteryCardsAndPlatformGames() {
        Host host = home();
        Router.startActivity(host.current(), "/gamesLobby");
        // the live tab comes first: the live halls' panel in place of the second row
        assertTrue(host.await(() -> host.current() instanceof GameLobbyActivity && host.find("sx_ag") != null, 20000));
        // lottery: categories, then cards that open the game
        host.click("彩票");
        assertTrue(host.await(() -> grid(host) != null && host.find("全部") != null && host.find("PK拾") != null, 20000));
        View card = grid(host).getChildAt(0);
        card.performClick();
        // loaded before leaving (a game left half-loaded shows its "网络异常" toast screen over the lobby, taking the next taps)
        assertTrue(host.await(() -> host.current() instanceof GameActivity && ((TextView) host.current()
                .findViewById(R.id.cp_game_open_info_pre_turn_num_tv)).getText().toString().matches(".*\\d{6}.*"), 20000));
        // a turn that is sealed just now shows its notice
        if (Host.dialog() != null) Host.dialog().dismiss();
        host.current().finish();
        assertTrue(host.await(() -> host.current() instanceof GameLobbyActivity, 15000));
        // 电子: one tab per platform, a grid of its games; a guest is asked to log in
        host.click("电子");
        assertTrue(host.await(() -> host.find("MG电子") != null && host.find("水果机") != null, 20000));
        host.click("水果机");
        assertTrue(host.await(() -> dialogText().contains("请登入后再进入游戏"), 15000));
        host.back();
    }

    @Test
    public void hallTabOpensAGameWhoseChooserListsTheLotteryKinds() {
        Host host = home();
        host.click("tab_hall");
        assertTrue(host.await(() -> grid(host) != null && host.find("全部") != null, 20000));
        grid(host).getChildAt(0).performClick();
        assertTrue(host.await(() -> host.current() instanceof GameActivity && ((TextView) host.current()
                .findViewById(R.id.cp_game_open_info_pre_turn_num_tv)).getText().toString().matches(".*\\d{6}.*"), 20000));
        if (Host.dialog() != null) Host.dialog().dismiss();
        // the hall's 全部 is no kind of its own
        assertTrue(host.click("cp_game_header_choose_game_btn"));
        assertTrue(host.await(() -> host.find("选择游戏") != null && host.find("PK拾") != null, 5000));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void gameCenterAndFishGamesFromTheirRoutes() throws Exception {
        Host host = home();
        Router.startActivity(host.current(), "/gameCenter");
        // one page per lobby type, the first (live) with its halls
        assertTrue(host.await(() -> host.current() instanceof GameCenterActivity && host.find("sx_ag") != null, 15000));
        // the sports page shows its saved halls at once; their newer form, come after the user moved
        // on to the lottery page, is not put there
        host.click("体育");
        assertTrue(host.await(() -> host.find("sport_ft") != null, 15000));
        SportApi.get().sportOnOff = false;
        host.click("彩票");
        host.find("体育").performClick();
        host.find("彩票").performClick();
        host.settle(3000);
        View lottery = ((List<View>) field(host.current(), "mViews")).get(1);
        assertEquals(View.GONE, lottery.findViewById(R.id.include_layout).getVisibility());
        assertEquals(View.VISIBLE, lottery.findViewById(R.id.videoGameGridView).getVisibility());
        Router.startActivity(host.current(), "/fishGame");
        assertTrue(host.await(() -> host.current() instanceof FishVideoGameActivity, 15000));
        assertTrue(host.await(() -> host.find("海底捕鱼") != null, 15000));
    }

    @Test
    public void theSportsListsMenuExplainsHowToPlay() throws Exception {
        Host host = home();
        Router.startActivity(host.current(), "/sports");
        assertTrue(host.await(() -> host.current() instanceof ShowDetailGameListActivity, 15000));
        TitleBarTest.menu(host, "玩法说明");
        assertTrue(host.await(() -> host.current() instanceof HowToPlayActivity, 15000));
    }
}
