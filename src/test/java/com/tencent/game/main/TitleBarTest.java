/*
 * Checks MainActivity's title bar in a logged-in session. The balance text must equal the server's
 * balance for demo01 with two decimals, and tapping the user area must move the view pager to
 * PAGE_MINE. menu opens the bar's popup menu and taps an entry chosen by label prefix. Each menu
 * step is followed by an assertion on its effect: a ClearCacheDialog, the flipped sound
 * preference, the activity that opened, and the freeTransfer request recorded by the server.
 * backTo returns to MainActivity between steps, and the chat icon must open RoomChatActivity for
 * room 1.
 */
package com.tencent.game.main;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.chat.activity.RoomChatActivity;
import com.tencent.game.common.activity.CommonWebViewActivity;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.activity.NetCheckActivity;
import com.tencent.game.main.view.ClearCacheDialog;
import com.tencent.game.main.view.LBTitleHeadView;
import com.tencent.game.run.Host;
import com.tencent.game.server.StandInServer;
import com.tencent.game.user.gamecenter.activity.GameCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The title bar of MainActivity: the user's name and balance, the menu the stand-in sends, the chat icon. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest extends Pages {
    /** Opens the title bar's menu and taps the entry named name. */
    static void menu(Host host, String name) throws Exception {
        LBTitleHeadView head = host.current().findViewById(R.id.lb_head);
        head.findViewById(R.id.menu).performClick();
        host.settle(1000);
        // The list is taken from LBTitleHeadView's field because it sits in the popup, outside the
        // activity's view tree.
        RecyclerView rv = (RecyclerView) field(head, "rv_menu");
        // the popup's window is not laid out here: lay its list out
        rv.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST));
        rv.layout(0, 0, 400, rv.getMeasuredHeight());
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView item = rv.getChildAt(i).findViewById(R.id.item_name);
            // Matching is by prefix and the first entry that starts with name wins, so a label
            // with extra text after the name still matches.
            if (item.getText().toString().startsWith(name)) {
                rv.getChildAt(i).performClick();
                host.settle(3000);
                return;
            }
        }
        // Reached only when no laid-out row's label starts with name.
        throw new AssertionError("no menu entry " + name);
    }

    @Test
    public void titleBarShowsTheUserAndRunsTheMenu() throws Exception {
        StandInServer server = StandInServer.shared();
        Host host = loggedIn();
        // Formatted with %.2f in the default locale, so a balance of 1000.5 becomes 1000.50, the
        // text the bar must show.
        String money = String.format("%.2f", server.balance("demo01"));
        assertTrue(host.await(() -> in(host, "userMoney") != null && money.equals(((TextView) in(host, "userMoney")).getText().toString()), 15000));
        in(host, "userInfoLayout").performClick();
        host.settle(1000);
        assertEquals(MainActivity.PAGE_MINE, ((MainActivity) host.current()).getViewPager().getCurrentItem());
        // clear cache
        menu(host, "清理缓存");
        assertTrue(Host.dialog() instanceof ClearCacheDialog);
        host.back();
        // game voice toggles the preference
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sound", Context.MODE_PRIVATE);
        // Defaults to false when the key is unset; the menu tap must flip whichever value is
        // stored.
        boolean sound = prefs.getBoolean("isOpen", false);
        menu(host, "音效");
        assertNotEquals(sound, prefs.getBoolean("isOpen", false));
        // a link goes through Router; a third-party game transfers the money first, then opens its page
        menu(host, "游戏中心");
        assertTrue(host.await(() -> host.current() instanceof GameCenterActivity, 15000));
        backTo(host, MainActivity.class);
        menu(host, "AG真人");
        assertTrue(host.await(() -> host.current() instanceof CommonWebViewActivity, 15000));
        // The opened page must be the live redirect for code ag.
        assertTrue(host.current().getIntent().getStringExtra(CommonWebViewActivity.URL).contains("liveRedirect.html?liveCode=ag"));
        // The server must have recorded the transfer call the app makes before opening the
        // third-party game's page.
        assertTrue(server.lastRequest("api/freeTransfer") != null);
        backTo(host, MainActivity.class);
        menu(host, "网络检测");
        assertTrue(host.await(() -> host.current() instanceof NetCheckActivity, 15000));
        // the chat icon opens the chat room of the site's chatRoomHref
        backTo(host, MainActivity.class);
        in(host, "chatIcon").performClick();
        assertTrue(host.await(() -> host.current() instanceof RoomChatActivity, 15000));
        // roomId arrives as a string extra, so the comparison is with "1".
        assertEquals("1", host.current().getIntent().getStringExtra("roomId"));
    }
}
