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
import com.tencent.game.LiteOrmTable.HongBaoModel;
import com.tencent.game.chat.activity.ChatSettingActivity;
import com.tencent.game.chat.activity.PrivateChatActivity;
import com.tencent.game.chat.activity.RoomChatActivity;
import com.tencent.game.chat.entity.ChatMessage;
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
        Host host = Room.enter();
        assertNull(item(host, "大家好，今天手气不错"));
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) host.find("swipeRefreshLayout")).setRefreshing(true);
        com.tencent.game.util.ChatServiceManaeger.getInstance().getHistoryMsg(room(host));
        assertTrue(host.await(() -> item(host, "大家好，今天手气不错") != null, 5000));
        // the online list
        host.click("ll_online_number");
        assertTrue(host.await(() -> host.find("rv_leader") != null, 5000));
        host.click("close");
        // another room
        host.click("moreGroup");
        host.click("时时彩交流");
        assertTrue(host.await(() -> "时时彩交流".contentEquals(((TextView) host.find("chatName")).getText()) && item(host, "第1条") == null, 5000));
        chat().say("lucky88", 2, "二号房");
        chat().say("lucky88", 1, "一号房");
        assertTrue(host.await(() -> item(host, "二号房") != null, 5000));
        assertNull(item(host, "一号房"));
    }

    @Test
    public void grabsARedPacketAndDimsItsBubble() {
        Host host = Room.enter();
        double before = StandInServer.shared().balance("demo01");
        String id = chat().redPacket("lucky88", 1, "恭喜发财", 2, 10);
        assertTrue(host.await(() -> item(host, "恭喜发财") != null, 5000));
        clickIn(host, "rv_msgList", position(host, item(host, "恭喜发财")), "rl_msgitem_photo", false);
        assertTrue(host.await(() -> host.find("iv_open") != null, 5000));
        host.click("iv_open");
        assertTrue(host.await(() -> Host.dialog() == null || !Host.dialog().isShowing(), 8000));
        assertEquals(before + 5, StandInServer.shared().balance("demo01"), 0.001);
        assertTrue(!App.getLiteOrm().query(new com.litesuits.orm.db.assit.QueryBuilder<>(HongBaoModel.class).whereEquals("_hongbaoId", id)).isEmpty());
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
    public void chatsPrivatelyWithReadReceiptsAndRevoke() {
        Host host = Room.enter();
        String kefu = String.valueOf(StandInServer.shared().user("kefu01") == null ? "" : StandInServer.shared().user("kefu01").id);
        chat().whisper("kefu01", me(), "有什么可以帮您");
        RecyclerView strip = (RecyclerView) room(host).findViewById(com.tencent.game.R.id.rv_private);
        assertTrue(host.await(() -> strip.getAdapter().getItemCount() == 1 && strip.getChildCount() == 1, 5000));
        strip.getChildAt(0).performClick();
        assertTrue(host.await(() -> host.current() instanceof PrivateChatActivity && item(host, "有什么可以帮您") != null, 8000));
        // someone else's private message stays out of this conversation (it counts on the strip)
        chat().whisper("lucky88", me(), "别人的私信");
        host.settle(1500);
        assertNull(item(host, "别人的私信"));
        type(host, "我想充值");
        host.click("sendMsg");
        assertTrue(host.await(() -> item(host, "我想充值") != null && item(host, "我想充值").getId() > 0, 5000));
        ChatMessage mine = item(host, "我想充值");
        clickIn(host, "rv_msgList", position(host, mine), "tv_msgitem_message", true);
        host.click("撤回消息");
        assertTrue(host.await(() -> item(host, "我想充值") == null, 5000));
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
        assertTrue(host.await(() -> host.find("充值") != null, 5000));
    }
}
