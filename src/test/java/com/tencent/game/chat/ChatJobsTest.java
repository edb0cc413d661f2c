package com.tencent.game.chat;

import static com.tencent.game.chat.Room.chat;
import static com.tencent.game.chat.Room.clickIn;
import static com.tencent.game.chat.Room.item;
import static com.tencent.game.chat.Room.me;
import static com.tencent.game.chat.Room.position;
import static com.tencent.game.chat.Room.room;
import static com.tencent.game.chat.Room.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.App;
import com.tencent.game.LiteOrmTable.ChatLeaderBoardModel;
import com.tencent.game.LiteOrmTable.HongBaoModel;
import com.tencent.game.chat.activity.ChatSettingActivity;
import com.tencent.game.chat.activity.PrivateChatActivity;
import com.tencent.game.chat.activity.RedPackageDetailActivity;
import com.tencent.game.chat.activity.RoomChatActivity;
import com.tencent.game.chat.entity.ChatMessage;
import com.tencent.game.chat.utils.ChatService;
import com.tencent.game.main.activity.NetCheckActivity;
import com.tencent.game.run.Host;
import com.tencent.game.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The chat's jobs, each from the start: the room, messages, history and rooms, red packets, shared bets, private chat, admin, settings, connection. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    @After
    public void resetServer() {
        Room.leave();
    }

    @Test
    public void entersTheRoomAndAPasswordRoomAsksForItsPassword() {
        Host host = Room.enter();
        assertEquals("大厅", ((TextView) host.find("chatName")).getText().toString());
        assertNotNull(item(host, "大家好，今天手气不错"));
        assertNotNull(item(host, "极速时时彩走势很稳[微笑]"));
        assertTrue(((TextView) host.find("tv_online_num")).getText().toString().contains("人在线"));
        assertEquals("极速时时彩", ((TextView) host.find("trend_gameName")).getText().toString());
        // the VIP room is locked: the join reply asks for the password
        host.click("moreGroup");
        host.click("VIP房");
        assertTrue(host.await(() -> host.find("dialog_tv_content") != null, 5000));
        ((EditText) host.find("dialog_tv_content")).setText("123");
        host.click("dialog_btn_positive");
        assertTrue(host.await(() -> host.find("密码输入错误") != null, 5000));
        // the room is cleared while the password is asked: the chat goes on
        chat().clear(3);
        host.settle(1000);
        ((EditText) host.find("dialog_tv_content")).setText("888888");
        host.click("dialog_btn_positive");
        assertTrue(host.await(() -> Host.dialog() == null, 5000));
        assertEquals("VIP房", ((TextView) host.find("chatName")).getText().toString());
        chat().say("lucky88", 3, "VIP消息");
        assertTrue(host.await(() -> item(host, "VIP消息") != null, 5000));
    }

    @Test
    public void sendsAndReceivesTextAndPictures() {
        Host host = Room.enter();
        type(host, "你好[微笑] @幸运星");
        host.click("sendMsg");
        assertTrue(host.await(() -> item(host, "你好[微笑] @幸运星") != null && item(host, "你好[微笑] @幸运星").getId() > 0, 5000));
        assertEquals(0, item(host, "你好[微笑] @幸运星").getIsSend());
        assertEquals(me(), chat().messages(1).get(chat().messages(1).size() - 1).get("userId"));
        // a live message from someone else
        chat().say("lucky88", 1, "下一期买大");
        assertTrue(host.await(() -> item(host, "下一期买大") != null, 5000));
        // a picture: the image key opens the picker, the gallery's photo is uploaded and sent
        host.click("add");
        assertTrue(host.await(() -> Host.dialog() != null, 5000));
        Host.dialog().dismiss();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        room(host).choosePhotoType(1);
        host.settle(500);
        java.io.File photo = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        android.content.Intent pick = host.starts().stream().filter(i -> android.content.Intent.ACTION_GET_CONTENT.equals(i.getAction())).findFirst().get();
        org.robolectric.Shadows.shadowOf(room(host)).receiveResult(pick,
                android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        assertTrue(host.await(() -> room(host).getMsgListAdapter().getItems().stream().anyMatch(m -> "ImageMessage".equals(m.getChatType()) && m.getId() > 0), 10000));
    }

    @Test
    public void loadsOlderHistorySwitchesRoomsAndListsWhoIsOnline() {
        for (int i = 0; i < 25; i++) chat().say("lucky88", 1, "第" + i + "条");
        chat().say("kefu01", 1, "客服在线");
        Host host = Room.enter();
        assertNull(item(host, "大家好，今天手气不错"));
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) host.find("swipeRefreshLayout")).setRefreshing(true);
        com.tencent.game.util.ChatServiceManaeger.getInstance().getHistoryMsg(room(host));
        assertTrue(host.await(() -> item(host, "大家好，今天手气不错") != null, 5000));
        // the online list
        host.click("ll_online_number");
        assertTrue(host.await(() -> host.find("rv_leader") != null, 5000));
        host.click("close");
        // followed only: kefu01 is followed (as the leaderboard's button records it), lucky88 is not
        App.getLiteOrm().save(new ChatLeaderBoardModel(String.valueOf(StandInServer.shared().user("kefu01").id), StandInServer.shared().user("demo01").id, true));
        assertTrue(host.click("iv_switch_msg"));
        assertTrue(host.await(() -> item(host, "第24条") == null, 15000));
        assertNotNull(item(host, "客服在线"));
        chat().say("lucky88", 1, "没关注的人");
        chat().say("kefu01", 1, "关注的人");
        assertTrue(host.await(() -> item(host, "关注的人") != null, 15000));
        assertNull(item(host, "没关注的人"));
        // everything again: the room's messages come back
        assertTrue(host.click("iv_switch_msg"));
        assertTrue(host.await(() -> item(host, "没关注的人") != null && item(host, "第24条") != null, 15000));
        // another room
        host.click("moreGroup");
        host.click("时时彩交流");
        assertTrue(host.await(() -> "时时彩交流".contentEquals(((TextView) host.find("chatName")).getText()) && item(host, "第1条") == null, 5000));
        chat().say("lucky88", 2, "二号房");
        chat().say("lucky88", 1, "一号房");
        assertTrue(host.await(() -> item(host, "二号房") != null && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) host.find("swipeRefreshLayout")).isRefreshing(), 15000));
        assertNull(item(host, "一号房"));
        // the new room's welcome stays first once its messages are in
        assertNotNull(item(host, "欢迎来到时时彩交流"));
        assertEquals(0, position(host, item(host, "欢迎来到时时彩交流")));
    }

    @Test
    public void theFloatingLinkOpensTheLobbyFromAnotherRoom() {
        Host host = Room.enter();
        host.click("moreGroup");
        host.click("时时彩交流");
        assertTrue(host.await(() -> item(host, "欢迎来到时时彩交流") != null && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) host.find("swipeRefreshLayout")).isRefreshing(), 15000));
        RoomChatActivity other = room(host);
        // the floating button's link (/chat/index.html#/room/1) opens the lobby on a new screen
        assertTrue(host.click("btn_dragFab"));
        assertTrue(host.await(() -> host.current() != other && item(host, "大家好，今天手气不错") != null && item(host, "欢迎来到大厅") != null, 20000));
        assertEquals("大厅", ((TextView) host.find("chatName")).getText().toString());
    }

    @Test
    public void grabsARedPacketAndDimsItsBubble() {
        Host host = Room.enter();
        double before = StandInServer.shared().balance("demo01");
        String id = chat().redPacket("lucky88", 1, "恭喜发财", 2, 10);
        assertTrue(host.await(() -> item(host, "恭喜发财") != null, 5000));
        clickIn(host, "rv_msgList", position(host, item(host, "恭喜发财")), "rl_msgitem_photo", false);
        assertTrue(host.await(() -> host.find("iv_open") != null, 5000));
        // the dialog's 查看领取详情 shows the packet: sender, room, shares taken
        host.click("tv_seedetail");
        assertTrue(host.await(() -> host.current() instanceof RedPackageDetailActivity, 8000));
        assertNotNull(host.find("幸运星 的红包（大厅）"));
        assertNotNull(host.find("已领取 0/2 个"));
        host.back();
        clickIn(host, "rv_msgList", position(host, item(host, "恭喜发财")), "rl_msgitem_photo", false);
        assertTrue(host.await(() -> host.find("iv_open") != null, 5000));
        host.click("iv_open");
        assertTrue(host.await(() -> Host.dialog() == null || !Host.dialog().isShowing(), 8000));
        assertEquals(before + 5, StandInServer.shared().balance("demo01"), 0.001);
        assertTrue(!App.getLiteOrm().query(new com.litesuits.orm.db.assit.QueryBuilder<>(HongBaoModel.class).whereEquals("_hongbaoId", id)).isEmpty());
        // once taken, tapping the packet opens its detail: who took how much
        clickIn(host, "rv_msgList", position(host, item(host, "恭喜发财")), "rl_msgitem_photo", false);
        assertTrue(host.await(() -> host.current() instanceof RedPackageDetailActivity && host.find("demo01  5.00 元") != null, 8000));
        assertNotNull(host.find("已领取 1/2 个"));
    }

    @Test
    public void followsASharedBetAndThePlanGamesHeaderPolls() {
        Host host = Room.enter();
        // a fresh turn, so the follow is not caught by its close
        StandInServer.shared().shiftToSeal(3);
        StandInServer.shared().shiftClock(6000);
        String orderNo = chat().shareBet("lucky88", 1, 3, 10);
        assertTrue(host.await(() -> room(host).getMsgListAdapter().getItems().stream().anyMatch(m -> orderNo.equals(m.getContent().getOrderNo())), 5000));
        ChatMessage bet = room(host).getMsgListAdapter().getItems().stream().filter(m -> orderNo.equals(m.getContent().getOrderNo())).findFirst().get();
        clickIn(host, "rv_msgList", position(host, bet), "rl_msgitem_photo", false);
        assertTrue(host.await(() -> host.find("etMultiple") != null, 5000));
        ((EditText) host.find("etMultiple")).setText("2");
        host.click("btm");
        assertTrue(host.await(() -> Room.toasted(host, "下注成功"), 5000));
        assertEquals(1000 - 20, StandInServer.shared().balance("demo01"), 0.001);
        // the header keeps asking for the open info of its game
        StandInServer.shared().clearFailures();
        host.settle(6000);
        assertNotNull(StandInServer.shared().lastRequest("api/getOpenInfo"));
    }

    @Test
    public void chatsPrivatelyWithReadReceiptsAndRevoke() throws Exception {
        Host host = Room.enter();
        // customer service greeted demo01 before: the strip shows its unread count
        RecyclerView strip = (RecyclerView) room(host).findViewById(com.tencent.game.R.id.rv_private);
        assertTrue(host.await(() -> strip.getAdapter().getItemCount() == 1 && strip.getChildCount() == 1 && unread(strip, 0).matches("[1-9]\\d*"), 15000));
        int before = Integer.parseInt(unread(strip, 0));
        Map<String, Object> first = chat().whisper("kefu01", me(), "有什么可以帮您");
        assertTrue(host.await(() -> String.valueOf(before + 1).equals(unread(strip, 0)), 15000));
        Map<String, Object> second = chat().whisper("kefu01", me(), "在吗");
        assertTrue(host.await(() -> String.valueOf(before + 2).equals(unread(strip, 0)), 15000));
        strip.getChildAt(0).performClick();
        assertTrue(host.await(() -> host.current() instanceof PrivateChatActivity && item(host, "有什么可以帮您") != null && item(host, "在吗") != null, 15000));
        // opened, the conversation is recorded as read on the server
        assertTrue(host.await(() -> Boolean.TRUE.equals(first.get("read")) && Boolean.TRUE.equals(second.get("read")), 15000));
        // someone else's private message stays out of this conversation (it counts on the strip)
        chat().whisper("lucky88", me(), "别人的私信");
        host.settle(1500);
        assertNull(item(host, "别人的私信"));
        type(host, "我想充值");
        host.click("sendMsg");
        assertTrue(host.await(() -> item(host, "我想充值") != null && item(host, "我想充值").getId() > 0, 5000));
        ChatMessage mine = item(host, "我想充值");
        clickIn(host, "rv_msgList", position(host, mine), "tv_msgitem_message", true);
        // one's own text message: copy and recall only
        assertNotNull(host.find("复制消息"));
        for (String other : new String[]{"重新发送", "关注", "私聊", "查看资料", "禁止发图", "禁言", "踢出房间"}) assertNull(other, host.find(other));
        host.click("撤回消息");
        assertTrue(host.await(() -> item(host, "我想充值") == null, 15000));
        // the connection drops: a message sent before it is back shows as failed, to be sent again
        chat().dropAll();
        for (int i = 0; i < 100 && ChatService.getInstance().isServiceConnect(); i++) Thread.sleep(50);
        type(host, "还在吗");
        host.click("sendMsg");
        assertEquals(-1, item(host, "还在吗").getIsSend());
        assertTrue(host.await(() -> host.current() instanceof PrivateChatActivity && ChatService.getInstance().isServiceConnect(), 15000));
        // back in the room: kefu01 has nothing unread, the other sender one message
        host.current().finish();
        assertTrue(host.await(() -> host.current() instanceof RoomChatActivity && strip.getChildCount() == 2
                && "".equals(unread(strip, 0)) && "1".equals(unread(strip, 1)), 15000));
    }

    @Test
    public void choosesAnOnlineMemberForAPrivateChat() {
        Host host = Room.enter();
        String kefu = String.valueOf(StandInServer.shared().user("kefu01").id);
        // the online list holds customer service; its button opens the conversation with its messages
        host.click("ll_online_number");
        assertTrue(host.await(() -> host.find("客服小美") != null, 5000));
        ((View) host.find("客服小美").getParent()).findViewById(com.tencent.game.R.id.btn_attention).performClick();
        assertTrue(host.await(() -> host.current() instanceof PrivateChatActivity && kefu.equals(host.current().getIntent().getStringExtra("userId"))
                && Room.view(host).getMsgListAdapter().getItems().stream().anyMatch(m -> kefu.equals(m.getUserId())), 15000));
    }

    /** The unread count shown on the private strip's entry, "" when hidden. */
    private static String unread(RecyclerView strip, int i) {
        TextView count = strip.getChildAt(i) == null ? null : strip.getChildAt(i).findViewById(com.tencent.game.R.id.tv_unread_count);
        return count == null ? null : count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    @Test
    public void adminDeletesGagsClearsAndIsKicked() {
        chat().admins.add(me());
        Host host = Room.enter();
        clickIn(host, "rv_msgList", position(host, item(host, "大家好，今天手气不错")), "tv_msgitem_message", true);
        host.click("删除消息");
        assertTrue(chat().messages(1).toString() + room(host).getMsgListAdapter().getItems().size(), host.await(() -> item(host, "大家好，今天手气不错") == null, 5000));
        assertTrue(chat().messages(1).stream().noneMatch(x -> "大家好，今天手气不错".equals(((Map<?, ?>) x.get("content")).get("text"))));
        clickIn(host, "rv_msgList", position(host, item(host, "极速时时彩走势很稳[微笑]")), "tv_msgitem_message", true);
        host.click("gag");
        assertTrue(host.await(() -> chat().rooms.get(1).gagged.contains(String.valueOf(StandInServer.shared().user("lucky88").id)), 5000));
        // clear the room: the server's RemoveAllMessage empties the list
        host.click("iv_clean_msg");
        host.click("dialog_btn_positive");
        assertTrue(host.await(() -> item(host, "极速时时彩走势很稳[微笑]") == null && chat().messages(1).isEmpty(), 5000));
        // put out by another admin: the screen closes
        chat().kick(1, me());
        assertTrue(host.await(() -> !(host.current() instanceof RoomChatActivity), 5000));
    }

    @Test
    public void savesTheChatSettings() {
        Host host = Room.enter();
        host.click("name");
        assertTrue(host.await(() -> host.current() instanceof ChatSettingActivity, 5000));
        host.click("chooseIcon");
        android.widget.GridView grid = (android.widget.GridView) host.find("gridView");
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        ((EditText) host.find("editNickName")).setText("小张");
        ((SwitchCompat) host.find("sw_sound")).setChecked(true);
        host.click("save");
        assertTrue(host.await(() -> host.current() instanceof RoomChatActivity, 5000));
        assertEquals("小张", StandInServer.shared().user("demo01").nickName);
        assertEquals("/images/avatar/2.png", StandInServer.shared().user("demo01").avatar);
        assertEquals("小张", ((TextView) host.find("name")).getText().toString());
        assertTrue(App.getContext().getSharedPreferences("newMsgSound", Context.MODE_PRIVATE).getBoolean("newMsgSound", false));
    }

    @Test
    public void showsTheGuideTheNoticeAndTheConnectionStatus() {
        Host host = Room.enter(false);
        // the first-use guide: three steps, the last without its close button, then never again
        View guide = host.find("layout_guide");
        assertNotNull(guide);
        host.click("btn_next_guide");
        host.click("btn_next_guide");
        assertNull(host.find("btn_close_guide"));
        host.click("btn_next_guide");
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(!com.tencent.game.util.ConstantManager.getInstance().isFirstInChatDetail(host.current()));
        // the chat notice runs in the marquee until closed
        assertTrue(((TextView) host.find("tv_notice")).getText().toString().contains("文明聊天，请勿发布广告和联系方式。"));
        host.click("notice_close");
        assertNull(host.find("rl_marquee"));
        // dropped while offline: the status bar says so and leads to the network check
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        chat().dropAll();
        assertTrue(host.await(() -> host.find("rl_socket_status") != null && "暂无网络连接，点击此处检查您的网络状态！".contentEquals(((TextView) host.find("tv_network")).getText()), 15000));
        host.click("rl_socket_status");
        host.click("网络检测");
        assertTrue(host.await(() -> host.current() instanceof NetCheckActivity && Host.views(host.current().findViewById(com.tencent.game.R.id.ll_lines)).stream()
                .anyMatch(v -> v instanceof TextView && ((TextView) v).getText().toString().matches("\\d+ms")), 15000));
        assertEquals("网络状态：未连接网络", ((TextView) host.current().findViewById(com.tencent.game.R.id.tv_network)).getText().toString());
        // online again but put out of the room meanwhile: the rejoin fails and the bar tells why
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        chat().rooms.get(1).kicked.add(me());
        host.current().finish();
        assertTrue(host.await(() -> host.current() instanceof RoomChatActivity && "您已被踢出该房间".contentEquals(((TextView) room(host).findViewById(com.tencent.game.R.id.tv_network)).getText())
                && room(host).findViewById(com.tencent.game.R.id.rl_socket_status).getVisibility() == View.VISIBLE, 20000));
    }

    @Test
    public void reconnectsAfterTheServerClosesAndShowsTheMenu() {
        Host host = Room.enter();
        assertNotNull(host.find("tv_chat_float"));
        chat().dropAll();
        // the closed connection probes the chat host and connects again
        assertTrue(host.await(() -> StandInServer.shared().lastRequest("image/empty.png") != null && chat().sessions() == 1, 20000));
        chat().say("lucky88", 1, "回来了");
        assertTrue(host.await(() -> item(host, "回来了") != null, 8000));
        // the drawer menu from the server
        host.click("open_drawer");
        assertTrue(host.await(() -> host.find("长龙排行榜") != null, 5000));
    }
}
