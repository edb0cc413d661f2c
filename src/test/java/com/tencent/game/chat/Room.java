/*
 * Brings the app to a logged-in chat room for the chat tests, tears it down afterwards, and gives
 * the tests small lookups into that screen. enter logs demo01 in through UserManager's callback
 * chain and taps into RoomChatActivity. leave undoes this, stopping the screens before the chat
 * service. The static fields host and last are shared between calls. view refreshes last from
 * whatever chat screen is on top, and item, position and clickIn all read through it, so they keep
 * working while a toast screen covers the chat.
 */
package com.tencent.game.chat;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.chat.activity.RoomChatActivity;
import com.tencent.game.chat.entity.ChatMessage;
import com.tencent.game.chat.utils.ChatService;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.run.Host;
import com.tencent.game.server.ChatServer;
import com.tencent.game.server.StandInServer;
import com.tencent.game.service.UserManager;

/** The chat tests' start: the app from its launcher, demo01 logged in, the chat icon of the home page tapped. */
final class Room {
    static ChatServer chat() {
        return StandInServer.shared().chat;
    }

    static String me() {
        return String.valueOf(StandInServer.shared().user("demo01").id);
    }

    static Host enter() {
        return enter(true);
    }

    static Host enter(boolean closeGuide) {
        try {
            // ARouter keeps the first test's application in a static; routes must start activities on this one
            java.lang.reflect.Field f = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            f.setAccessible(true);
            f.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The host is kept here so that leave can finish this run's screens without the tests
        // passing it back.
        Host host = Host.launch();
        Room.host = host;
        assertTrue("at " + host.current(), host.await(() -> host.current() instanceof MainActivity, 20000));
        if (Host.dialog() != null) host.back();
        UserManager um = UserManager.getInstance();
        // A one-element array lets the lambdas flag the end of the chain, because a captured local
        // must be effectively final. done becomes true only after getDeviceId, login and
        // getUserInfo have each called back in turn.
        boolean[] done = {false};
        um.getDeviceId(host.current(), did -> um.login(host.current(), null, "demo01", "abc123", null, null, null, null, null, null,
                null, null, false, did, () -> um.getUserInfo(host.current(), null, info -> done[0] = true, true), e -> {
                    throw new AssertionError(e);
                }));
        assertTrue(host.await(() -> done[0], 10000));
        assertTrue(host.click("chatIcon"));
        // Three conditions must hold together: the chat screen is on top, the service is
        // connected, and at least one listed message has a positive id. Tests therefore start with
        // the room's messages already loaded.
        assertTrue(host.await(() -> host.current() instanceof RoomChatActivity && ChatService.getInstance().isServiceConnect()
                && room(host).getMsgListAdapter().getItems().stream().anyMatch(m -> m.getId() > 0), 15000));
        // enter(false) leaves the guide in place; when no guide was shown, find returns null and
        // nothing is clicked.
        if (closeGuide && host.find("btn_close_guide") != null) host.click("btn_close_guide");
        return host;
    }

    /** After a test: the chat service stopped, the user logged out on the phone, the server back to its start. */
    static void leave() {
        // the screens go (their receivers with them), as when the app is closed
        for (int i = 0; i < 10 && host != null && host.current() != null; i++) {
            // At most ten screens are finished, each followed by a 100 ms settle so the next one
            // down becomes current.
            host.current().finish();
            host.settle(100);
        }
        host = null;
        ChatService.getInstance().onDestroy();
        // The main looper is drained after the service stops so that work posted by the screens
        // and the service runs before the logout and the server reset.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        UserManager.getInstance().loginFail(false);
        StandInServer.shared().reset();
    }

    private static com.tencent.game.chat.contract.ChatContract.View last;
    private static Host host;

    /** The chat screen on top (under a toast screen, the last one seen). */
    static com.tencent.game.chat.contract.ChatContract.View view(Host host) {
        // Returns null until a chat screen has been seen at least once.
        if (host.current() instanceof com.tencent.game.chat.contract.ChatContract.View) last = (com.tencent.game.chat.contract.ChatContract.View) host.current();
        return last;
    }

    static RoomChatActivity room(Host host) {
        // Casts whatever view returns, so the last chat screen seen must be a RoomChatActivity.
        return (RoomChatActivity) view(host);
    }

    /** Whether the message was shown, as a toast or on the app's toast screen. */
    static boolean toasted(Host host, String msg) {
        // A plain Toast is found in Robolectric's record. The app's toast screen is found among
        // the intents the host recorded as started, matched by a class name ending in SToast and a
        // message extra equal to msg.
        return org.robolectric.shadows.ShadowToast.showedToast(msg) || host.starts().stream().anyMatch(it -> it.getComponent() != null
                && it.getComponent().getClassName().endsWith("SToast") && msg.equals(it.getStringExtra("message")));
    }

    /** The message in the room's list whose text (or red-packet blessing) is text, or null. */
    static ChatMessage item(Host host, String text) {
        for (ChatMessage m : view(host).getMsgListAdapter().getItems()) {
            // The first match in list order is returned; the name field is checked as well so a
            // red packet can be found by its blessing.
            if (text.equals(m.getContent().getText()) || text.equals(m.getContent().getName())) return m;
        }
        return null;
    }

    static void type(Host host, String text) {
        ((EditText) host.find("editText")).setText(text);
    }

    /** Clicks the first on-screen view with this id inside the message list row showing the message. */
    static void clickIn(Host host, String listId, int position, String id, boolean longClick) {
        view(host);
        RecyclerView list = ((android.app.Activity) last).findViewById(host.current().getResources().getIdentifier(listId, "id", host.current().getPackageName()));
        // The row has to be scrolled to and laid out before findViewByPosition can return it.
        // Without the settle, the layout manager may still hold no view for that position.
        list.scrollToPosition(position);
        host.settle(300);
        View row = list.getLayoutManager().findViewByPosition(position);
        // A null id clicks the whole row.
        View v = id == null ? row : row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()));
        if (longClick) v.performLongClick();
        else v.performClick();
        // The long settle lets whatever the click opens, such as the red packet dialog, appear
        // before the caller looks for it.
        host.settle(2000);
    }

    static int position(Host host, ChatMessage m) {
        // Returns -1 when the message is not in the list.
        return view(host).getMsgListAdapter().getItems().indexOf(m);
    }
}
