package com.tencent.game.main;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.game.common.activity.CommonWebViewActivity;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.activity.OnLineServiceActivity;
import com.tencent.game.main.activity.WorldCupLiveActivity;
import com.tencent.game.main.fragment.IndexFragment;
import com.tencent.game.run.Host;
import com.tencent.game.server.StandInServer;
import com.tencent.game.server.State;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.login.activity.LoginActivity;
import com.tencent.game.user.login.activity.TrailUserValidCodeActivity;
import com.tencent.game.user.bet.activity.UserBetRecordActivity;
import com.tencent.game.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The home page: its sections, the shortcuts, the floating buttons, the platform notice, the cached ad. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Pages {
    @Test
    public void homeShowsEverySectionTheFloatingButtonsAndCachesTheAd() throws Exception {
        Host host = home();
        RecyclerView list = (RecyclerView) field(fragment(host, IndexFragment.class), "mRecyclerView");
        assertTrue(host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11, 15000));
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < 11; i++) {
            list.scrollToPosition(i);
            host.settle(600);
            for (View v : Host.views(list)) if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        }
        // notice, quick links, lotteries, DP games, lobby tabs, lobby 3, online count
        for (String t : new String[]{"开奖走势", "优惠活动", "极速时时彩", "AG真人", "开元棋牌", "捕鱼"}) assertTrue(t, texts.contains(t));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("欢迎来到本站")));
        assertTrue(host.await(() -> ((TextView) host.find("tv_online_count")).getText().toString().startsWith("当前在线人数："), 15000));
        // pull to refresh: the sections load again from what the stand-in has now (the banner strip's
        // failing request leaves the others be), then the spinner stops
        StandInServer.shared().state().notice("roll_notice", 1, "加开", "今晚加开一期");
        StandInServer.shared().fail("api/getAppHengFu", 500, "SYS/ERROR", "系统繁忙");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) field(fragment(host, IndexFragment.class), "mSwipeLayout");
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, "mListener")).onRefresh();
        assertTrue(swipe.isRefreshing());
        list.scrollToPosition(0);
        assertTrue(host.await(() -> in(host, "今晚加开一期") != null && !swipe.isRefreshing(), 20000));
        StandInServer.shared().clearFailures();
        // the ad is kept for the next start
        assertTrue(host.await(() -> !FileUtil.getCache(RuntimeEnvironment.getApplication(), "advertisement.json").isEmpty(), 15000));
        // the floating live button opens the stream of the site's config; the red packet asks a guest to log in
        host.click("rl_world_cup_btn");
        assertTrue(host.current() instanceof WorldCupLiveActivity);
        assertTrue(host.current().getIntent().getStringExtra("live_url").endsWith("/views/live/worldcup.html"));
        backTo(host, MainActivity.class);
        host.click("rl_red_packet");
        assertTrue(host.await(() -> host.current() instanceof LoginActivity, 15000));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void shortcutsOpenPromotionsOnlineServiceAndFreePlay() throws Exception {
        State st = StandInServer.shared().state();
        st.registerLimit.put("trailUserValidCode", 1);
        Host host = home();
        host.click("quick_3");
        assertTrue(host.await(() -> host.current() instanceof CommonWebViewActivity, 15000));
        assertTrue(host.current().getIntent().getStringExtra(CommonWebViewActivity.URL).contains("?_t="));
        backTo(host, MainActivity.class);
        host.click("quick_4");
        assertTrue(host.await(() -> host.current() instanceof OnLineServiceActivity, 15000));
        assertEquals(StandInServer.shared().baseUrl() + "/views/service/index.html", host.current().getIntent().getStringExtra("osu"));
        backTo(host, MainActivity.class);
        // free play asks for the phone code when the site wants it, else registers a trial user
        host.click("quick_2");
        assertTrue(host.await(() -> host.current() instanceof TrailUserValidCodeActivity, 15000));
        backTo(host, MainActivity.class);
        st.registerLimit.put("trailUserValidCode", 0);
        // the screen turns first: the home page is built anew, and only the new one tells of the registration
        List<ActivityController<?>> stack = (List<ActivityController<?>>) field(host, "stack");
        assertTrue(stack.get(stack.size() - 1).get() instanceof MainActivity);
        stack.get(stack.size() - 1).recreate();
        assertTrue(host.await(() -> in(host, "quick_2") != null, 15000));
        if (host.await(() -> Host.dialog() != null, 3000)) host.back();
        host.click("quick_2");
        assertTrue(host.await(() -> UserManager.getInstance().isLogin() && UserManager.getInstance().isTest(), 15000));
        assertTrue(host.await(() -> dialogText().contains("公告"), 15000));
        host.settle(2000);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            assertFalse(d.isShowing() && c instanceof Activity && ((Activity) c).isDestroyed());
        }
        host.back();
        // then the same shortcut chooses a bet-record type
        assertTrue(host.await(() -> "投注记录".equals(((TextView) in(host, "quick_2")).getText().toString()), 15000));
        tap(host, "quick_2");
        if (!(host.current() instanceof UserBetRecordActivity)) tap(host, "彩票");
        assertTrue(host.await(() -> host.current() instanceof UserBetRecordActivity, 15000));
        // a game open to free play asks the trial user for the image code, then opens the free-play page
        backTo(host, MainActivity.class);
        StandInServer server = StandInServer.shared();
        Object image = server.lastRequest("v/vCode");
        RecyclerView list = (RecyclerView) field(fragment(host, IndexFragment.class), "mRecyclerView");
        for (int i = 0; i < 11 && in(host, "CQ9电子") == null; i++) {
            list.scrollToPosition(i);
            host.settle(600);
        }
        tap(host, "CQ9电子");
        assertTrue(host.await(() -> server.lastRequest("v/vCode") != image && host.find("edVaild") != null, 15000));
        ((EditText) host.find("edVaild")).setText(server.lastCaptcha());
        host.click("ok");
        assertTrue(host.await(() -> host.current() instanceof CommonWebViewActivity, 15000));
        assertEquals(server.lastCaptcha(), server.lastRequest("api/getFreePlay").params.get("vCode"));
        assertTrue(host.current().getIntent().getStringExtra(CommonWebViewActivity.URL).contains("liveCode=cq9&gameType=&free=1"));
    }

    @Test
    public void platformNoticeKeepsTheGroupForTheLoginStateAndTheDatesInForce() throws Exception {
        State st = StandInServer.shared().state();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        st.notice("index_notice_before", 2, "游客公告", "游客请先注册");
        st.notice("index_notice_before", 2, "过期公告", "活动已结束").put("endDate", f.format(now - 3_600_000));
        st.notice("index_notice_before", 2, "预告", "明天开始").put("beginDate", f.format(now + 3_600_000));
        st.notice("index_notice_after", 2, "会员公告", "会员专享活动");
        UserManager.getInstance().loginFail(false);
        Host host = Host.launch();
        assertTrue(host.await(() -> dialogText().contains("游客请先注册"), 20000));
        String shown = dialogText();
        assertFalse(shown.contains("活动已结束") || shown.contains("明天开始") || shown.contains("会员专享") || shown.contains("演示环境"));
        host.back();
        login(host);
        // the next start with the login kept: the members' notice
        Host again = Host.launch();
        assertTrue(again.await(() -> dialogText().contains("会员专享活动"), 20000));
        assertFalse(dialogText().contains("游客请先注册"));
    }
}
