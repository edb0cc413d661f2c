package com.tencent.game.main;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.main.activity.FShowActivity;
import com.tencent.game.main.activity.TrendDetailActivity;
import com.tencent.game.main.theup.TheUPActivity;
import com.tencent.game.run.Host;
import com.tencent.game.server.StandInServer;
import com.tencent.game.service.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The show mode: TheUPActivity's games and latest draws; FShowActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShowModeTest extends Pages {
    @Test
    public void showModeListsGamesAndLatestDrawsFShowToo() {
        StandInServer.shared().state().show = 1;
        Host host = Host.launch();
        assertTrue(host.await(() -> host.current() instanceof TheUPActivity && in(host, "重庆时时彩") != null, 20000));
        // the home grid lists the games of the show list that have draws
        GridView grid = (GridView) in(host, "gridView");
        assertEquals(2, grid.getCount());
        assertEquals("重庆时时彩", ((TextView) grid.getChildAt(0).findViewById(R.id.gameName)).getText().toString());
        // the grid is rebuilt when draws come in: tap the cell on screen (again if a rebuild took the tap)
        assertTrue(host.await(() -> host.current() instanceof TrendDetailActivity || !((GridView) in(host, "gridView")).getChildAt(0).findViewById(R.id.rl).performClick(), 8000));
        assertTrue(host.current().getIntent().getBooleanExtra("IS4SHOW", false));
        backTo(host, TheUPActivity.class);
        // the latest draws of the same games, numbers drawn
        in(host, "tab_open").performClick();
        assertTrue(host.await(() -> Host.views(host.current().getWindow().getDecorView()).stream().anyMatch(v -> "trend_gameName".equals(Host.idName(v))
                && "北京赛车".contentEquals(((TextView) v).getText()) && ((View) v.getParent().getParent()).findViewById(R.id.trend_open_num) != null), 10000));
        // FShowActivity (Router /fShow) lists the same latest draws
        Router.startActivity(host.current(), "/fShow");
        assertTrue(host.await(() -> host.current() instanceof FShowActivity, 5000));
        ListView list = host.current().findViewById(R.id.listView);
        assertTrue(host.await(() -> list.getCount() == 2, 10000));
    }
}
