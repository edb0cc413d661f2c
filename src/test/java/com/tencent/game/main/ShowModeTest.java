/*
 * Runs the app with the server's show flag at 1 and follows one long scenario through the show
 * screens. It covers TheUPActivity's game grid and a grid cell opening TrendDetailActivity with
 * IS4SHOW. It continues through the open-results tab, the news tab whose first item is checked
 * against the draw the server produced, and FShowActivity reached through Router. It ends with the
 * same route taken with the flag at 0, which must land on MainActivity. The server is the shared
 * instance, so changing its state mid-test changes what the app gets next, and every step waits
 * with Host.await because the loads come back asynchronously.
 */
package com.tencent.game.main;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.main.activity.FShowActivity;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.activity.TrendDetailActivity;
import com.tencent.game.main.theup.NewsFragment;
import com.tencent.game.main.theup.TheUPActivity;
import com.tencent.game.run.Host;
import com.tencent.game.server.Lottery;
import com.tencent.game.server.StandInServer;
import com.tencent.game.service.Router;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The show mode: TheUPActivity's games, latest draws and news; FShowActivity, and leaving it when the show flag is off. */
@RunWith(RobolectricTestRunner.class)
public class ShowModeTest extends Pages {
    @Test
    public void showModeListsGamesDrawsAndNewsFShowLeavesWhenTheFlagIsOff() throws Exception {
        StandInServer server = StandInServer.shared();
        // Set before Host.launch so the flag is in place for the whole start sequence.
        server.state().show = 1;
        Host host = Host.launch();
        assertTrue(host.await(() -> host.current() instanceof TheUPActivity && in(host, "重庆时时彩") != null, 20000));
        // the start goes to the show screen, never to the main page
        assertEquals(0, host.starts().stream().filter(i -> MainActivity.class.getName()
                .equals(i.getComponent() == null ? null : i.getComponent().getClassName())).count());
        // the home grid lists the games of the show list that have draws
        GridView grid = (GridView) in(host, "gridView");
        // Exactly two cells with 重庆时时彩 first; both assertions are tied to the server's game and
        // draw data.
        assertEquals(2, grid.getCount());
        assertEquals("重庆时时彩", ((TextView) grid.getChildAt(0).findViewById(R.id.gameName)).getText().toString());
        // the grid is rebuilt when draws come in: tap the cell on screen (again if a rebuild took the tap)
        assertTrue(host.await(() -> host.current() instanceof TrendDetailActivity || !((GridView) in(host, "gridView")).getChildAt(0).findViewById(R.id.rl).performClick(), 15000));
        assertTrue(host.current().getIntent().getBooleanExtra("IS4SHOW", false));
        backTo(host, TheUPActivity.class);
        // the latest draws of the same games, numbers drawn
        in(host, "tab_open").performClick();
        assertTrue(host.await(() -> Host.views(host.current().getWindow().getDecorView()).stream().anyMatch(v -> "trend_gameName".equals(Host.idName(v))
                && "北京赛车".contentEquals(((TextView) v).getText()) && ((View) v.getParent().getParent()).findViewById(R.id.trend_open_num) != null), 15000));
        // the news tab: the news site's list (the stand-in serves it as the http proxy), an item per game with its last draw
        in(host, "tab_news").performClick();
        NewsFragment news = (NewsFragment) ((TheUPActivity) host.current()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewsFragment).findFirst().get();
        ListView items = (ListView) field(news, "listView");
        // The news list is capped at 20 items: with 25 games it expects 20, with 8 games it
        // expects 8. getChildCount() > 0 also ensures a row is laid out for the read below.
        assertTrue(host.await(() -> items.getCount() == Math.min(20, server.lottery().games.size()) && items.getChildCount() > 0, 15000));
        // The title splits into game name, issue number and drawn numbers. These are checked
        // against the server's own draw for that game and issue.
        Matcher m = Pattern.compile("(.+)第(\\d+)期开奖：(.+)").matcher(((TextView) items.getChildAt(0).findViewById(R.id.tv_title)).getText());
        assertTrue(m.matches());
        Lottery.GameDef g = server.lottery().games.stream().filter(x -> x.name.equals(m.group(1))).findFirst().get();
        assertEquals(server.lottery().drawn(g, m.group(2)).openNum, m.group(3));
        // an item opens its page outside the app
        items.performItemClick(items.getChildAt(0), 0, 0);
        host.settle(1000);
        // The newest start is the one the item click caused; its data URL must end in the issue
        // number followed by .html.
        assertTrue(host.starts().get(host.starts().size() - 1).getDataString().endsWith("/" + m.group(2) + ".html"));
        // FShowActivity (Router /fShow) lists the same latest draws
        Router.startActivity(host.current(), "/fShow");
        assertTrue(host.await(() -> host.current() instanceof FShowActivity, 15000));
        ListView list = host.current().findViewById(R.id.listView);
        assertTrue(host.await(() -> list.getCount() == 2, 15000));
        // with the show flag off it leaves the show mode for the main page
        server.state().show = 0;
        Router.startActivity(host.current(), "/fShow");
        // (the first MainActivity of the process builds its six pages: seconds under Robolectric)
        assertTrue(host.await(() -> host.current() instanceof MainActivity, 30000));
    }
}
