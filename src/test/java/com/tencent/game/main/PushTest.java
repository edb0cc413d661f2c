/*
 * Drives an opened push notification from the broadcast to the dialog. The test sends the
 * notification-opened action with a title and content, then lets Host run the app until a
 * JPushDialogActivity is on Host's activity stack. It then checks that SplashActivity was started
 * along the way, that the dialog shows both texts, and that it finishes on confirm. shown reads
 * Host's private stack through Pages' field helper, so it finds the dialog even when another
 * activity is above it.
 */
package com.tencent.game.main;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.main.activity.JPushDialogActivity;
import com.tencent.game.run.Host;
import com.tencent.game.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.jpush.android.service.JPushMessageReceiver;

/** A push notification opened: JpushReceiver starts the splash, then the dialog with the message. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends Pages {
    /** The dialog activity among the ones Host keeps (the splash may have opened the home page over it). */
    @SuppressWarnings("unchecked")
    static JPushDialogActivity shown(Host host) {
        // Walks the stack from bottom to top and returns the first JPushDialogActivity it meets.
        // It returns null while none has been created, which is the condition the await below
        // polls.
        try {
            for (ActivityController<? extends Activity> c : (List<ActivityController<? extends Activity>>) field(host, "stack")) {
                if (c.get() instanceof JPushDialogActivity) return (JPushDialogActivity) c.get();
            }
            return null;
        } catch (Exception e) {
            // Any failure of the reflective read becomes a test failure, so it cannot be mistaken
            // for "not shown yet".
            throw new AssertionError(e);
        }
    }

    @Test
    public void openedNotificationShowsItsTitleAndContentOverTheSplash() {
        Host host = home();
        // The count of earlier starts lets the SplashActivity check below look only at intents
        // started after the broadcast.
        int before = host.starts().size();
        // The package is set so the broadcast is addressed to this app's own receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_TITLE, "开奖提醒")
                .putExtra(JPushMessageReceiver.EXTRA_CONTENT, "极速时时彩已开奖"));
        assertTrue(host.await(() -> shown(host) != null, 5000));
        assertTrue(host.starts().subList(before, host.starts().size()).stream()
                .anyMatch(i -> i.getComponent() != null && SplashActivity.class.getName().equals(i.getComponent().getClassName())));
        JPushDialogActivity dialog = shown(host);
        assertEquals("开奖提醒", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("极速时时彩已开奖", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(dialog.isFinishing());
    }
}
