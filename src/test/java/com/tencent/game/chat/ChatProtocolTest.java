/*
 * Drives the chat screen that Room.enter opens against the shared StandInServer chat server and
 * checks three STOMP paths. The first drops every server session and checks that the client
 * reconnects. The second has a send refused and then checks that a later request is still
 * answered. The third checks a red packet that someone else took first. Each test starts from
 * Room.enter, and the After hook calls Room.leave, so every test gets a fresh login, screen stack
 * and server state.
 */
package com.tencent.game.chat;

import static com.tencent.game.chat.Room.chat;
import static com.tencent.game.chat.Room.clickIn;
import static com.tencent.game.chat.Room.item;
import static com.tencent.game.chat.Room.me;
import static com.tencent.game.chat.Room.position;
import static com.tencent.game.chat.Room.room;
import static com.tencent.game.chat.Room.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tencent.game.App;
import com.tencent.game.run.Host;
import com.tencent.game.server.StandInServer;
import com.tencent.game.util.ChatServiceManaeger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The STOMP paths the chat jobs rest on: a reconnect after the server closes, failed replies, a red packet already taken. */
@RunWith(RobolectricTestRunner.class)
public class ChatProtocolTest {
    @After
    public void resetServer() {
        // This runs even when a test fails, so the next test never sees the previous test's
        // screens, chat service or server state.
        Room.leave();
    }

    @Test
    public void afterTheServerClosesTheClientRejoinsWithItsQueues() {
        Host host = Room.enter();
        chat().dropAll();
        // sessions() returning to one after dropAll means the client opened a new session by
        // itself. The next two waits make sure the service reports connected and the subscriptions
        // have had time to go out.
        assertTrue(host.await(() -> chat().sessions() == 1, 10000));
        assertTrue(host.await(() -> com.tencent.game.chat.utils.ChatService.getInstance().isServiceConnect(), 5000));
        host.settle(1500);
        // the user queues and the request queue are subscribed again on the new connection
        chat().whisper("kefu01", me(), "重连后的私信");
        assertTrue(host.await(() -> room(host).getPrivateChatCountAdapter().getDataList().size() == 1, 5000));
        type(host, "重连后发言");
        host.click("sendMsg");
        // The item must appear and also carry a positive id, the same mark Room.enter waits for,
        // so showing up in the list is not enough.
        assertTrue(host.await(() -> item(host, "重连后发言") != null && item(host, "重连后发言").getId() > 0, 5000));
    }

    @Test
    public void aFailedReplyIsShownAndTheRequestQueueKeepsWorking() {
        Host host = Room.enter();
        // With this user in room 1's gag set, the server refuses the next message in that room,
        // and the client reports the refusal as a toast.
        chat().rooms.get(1).gagged.add(me());
        type(host, "禁言中");
        host.click("sendMsg");
        assertTrue(host.await(() -> Room.toasted(host, "您已被禁言"), 5000));
        // a later request is still answered: no older history in this room
        ChatServiceManaeger.getInstance().getHistoryMsg(room(host));
        assertTrue(host.await(() -> Room.toasted(host, "没有更多聊天记录了呢"), 5000));
    }

    @Test
    public void aRedPacketAlreadyTakenCannotBeGrabbed() {
        Host host = Room.enter();
        String id = chat().redPacket("lucky88", 1, "手慢无", 1, 8);
        assertTrue(host.await(() -> item(host, "手慢无") != null, 5000));
        clickIn(host, "rv_msgList", position(host, item(host, "手慢无")), "rl_msgitem_photo", false);
        assertTrue(host.await(() -> host.find("iv_open") != null, 5000));
        // someone else is faster
        chat().take("kefu01", id);
        host.click("iv_open");
        assertTrue(host.await(() -> Room.toasted(host, "红包已被抢完"), 8000));
        // The balance stays at 1000 after the failed grab, so nothing was credited for the packet
        // that was already taken.
        assertEquals(1000, StandInServer.shared().balance("demo01"), 0.001);
        // opened again, the packet shows it is gone
        if (Host.dialog() != null) Host.dialog().dismiss();
        clickIn(host, "rv_msgList", position(host, item(host, "手慢无")), "rl_msgitem_photo", false);
        assertTrue(host.await(() -> host.find("rl_cantopen") != null && host.find("rl_cantopen").getVisibility() == View.VISIBLE, 5000));
    }
}
