/*
 * Writes one JSON string through both FileUtil cache setters, the name-only one and the one taking
 * a file mode, and asserts each getter returns it unchanged; an unwritten name reads as empty.
 */
package com.tencent.game.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two cache stores that cache-first requests read back. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Test
    public void cachesRoundTripInBothStores() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Non-ASCII text checks that encoding survives the round trip.
        String json = "{\"name\":\"重庆时时彩\",\"id\":1}";
        FileUtil.setCache(json, ctx, "game_list");
        assertEquals(json, FileUtil.getCache(ctx, "game_list"));
        FileUtil.setCache(json, ctx, "config.txt", Context.MODE_PRIVATE);
        assertEquals(json, FileUtil.getCache(ctx, "config.txt", Context.MODE_PRIVATE));
        assertEquals("", FileUtil.getCache(ctx, "never_written"));
    }
}
