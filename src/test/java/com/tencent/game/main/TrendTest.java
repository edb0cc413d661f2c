/*
 * Exercises two pages of MainActivity's view pager. The first test switches to PAGE_OPEN, waits
 * for TrendFragment's list to fill, and checks that the first row's balls carry text. Tapping that
 * row must open TrendDetailActivity with the same game serialized in its intent and its list of
 * recent draws. The second test switches to PAGE_TREND, selects 极速11选5 through the game dialog and
 * taps the second position button. It then checks that the chart's 100 rows and its per-number
 * statistics agree with each other, and that goBet opens GameActivity for the current game.
 */
package com.tencent.game.main;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.cp.GameActivity;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.trophy.RowInfo;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.activity.TrendDetailActivity;
import com.tencent.game.main.fragment.TrendFragment;
import com.tencent.game.main.fragment.TrophyFragment;
import com.tencent.game.run.Host;
import com.tencent.game.view.OpenNumView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The draw results page (开奖) and the trend chart (走势) of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class TrendTest extends Pages {
    @Test
    public void drawResultsListEveryGameAndOpenItsRecentDraws() throws Exception {
        Host host = home();
        ((MainActivity) host.current()).getViewPager().setCurrentItem(MainActivity.PAGE_OPEN);
        ListView list = (ListView) field(fragment(host, TrendFragment.class), "mListView");
        // The list fills from the server asynchronously, so the count is polled until more than
        // five games are listed.
        assertTrue(host.await(() -> list.getCount() > 5, 10000));
        View row = list.getChildAt(0);
        // the last draw's numbers are drawn as balls
        OpenNumView2 balls = row.findViewById(R.id.trend_open_num);
        assertTrue(Host.views(balls).stream().anyMatch(v -> v instanceof TextView && ((TextView) v).getText().length() > 0));
        String name = ((TextView) row.findViewById(R.id.trend_gameName)).getText().toString();
        row.performClick();
        assertTrue(host.await(() -> host.current() instanceof TrendDetailActivity, 10000));
        Game game = (Game) host.current().getIntent().getSerializableExtra("TrendDetailActivity.data");
        assertEquals(name, game.name);
        ListView draws = host.current().findViewById(R.id.listView);
        assertTrue(host.await(() -> draws.getCount() > 5, 10000));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void trendChartDrawsAPositionWithItsStatisticsAndGoesToBet() throws Exception {
        Host host = home();
        ((MainActivity) host.current()).getViewPager().setCurrentItem(MainActivity.PAGE_TREND);
        TrophyFragment f = fragment(host, TrophyFragment.class);
        assertTrue(host.await(() -> f.currentGame != null && ((ViewGroup) f.getView().findViewById(R.id.trophyNumLayout)).getChildCount() > 0, 15000));
        // pick 11x5 in the game dialog, then its second position
        f.getView().findViewById(R.id.choseCp).performClick();
        assertTrue(host.await(() -> host.find("极速11选5") != null, 10000));
        host.click("极速11选5");
        // Waits both for the fragment's game to become an 11x5 one and for the dialog to close, so
        // the position buttons read below belong to the new game.
        assertTrue(host.await(() -> "11x5".equals(f.currentGame.type) && Host.dialog() == null, 10000));
        ViewGroup buttons = f.getView().findViewById(R.id.trophyNumLayout);
        // An 11x5 game has five positions; index 1 below is the second.
        assertTrue(host.await(() -> buttons.getChildCount() == 5, 10000));
        buttons.getChildAt(1).performClick();
        Object chart = field(f, "mTrophyView");
        List<RowInfo> rows = (List<RowInfo>) field(chart, "mRowInfos");
        // The chart holds exactly 100 draws.
        assertEquals(100, rows.size());
        List<Integer> appear = (List<Integer>) field(chart, "appearCountArr");
        List<Integer> maxMissing = (List<Integer>) field(chart, "maxMissingArr");
        // One counter per number 01-11. A cell value of 0 marks the number drawn in that row, so
        // hits[c] counts the rows where number c+1 came out.
        int[] hits = new int[11];
        for (RowInfo row : rows) {
            // eleven cells for the numbers 01-11, the drawn ball's cell at 0 misses
            assertEquals(11, row.rows.size());
            // ballNum is 1-based, so ball 7's cell is at index 6.
            assertEquals(0, (int) row.rows.get(row.ballNum - 1));
            for (int c = 0; c < 11; c++) if (row.rows.get(c) == 0) hits[c]++;
        }
        for (int c = 0; c < 11; c++) {
            // Each number's appearance count must equal the counted hits, and no row's missing
            // count for it may exceed its recorded maximum. For example, if 03 was drawn in 12
            // rows, appear.get(2) must be 12.
            assertEquals(hits[c], (int) appear.get(c));
            for (RowInfo row : rows) assertTrue(row.rows.get(c) <= maxMissing.get(c));
        }
        host.click("goBet");
        assertTrue(host.await(() -> host.current() instanceof GameActivity, 10000));
        // -1 as the default makes a missing gameId extra fail the comparison.
        assertEquals(f.currentGame.id.intValue(), host.current().getIntent().getIntExtra("gameId", -1));
    }
}
