package com.tencent.game.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tencent.game.App;
import com.tencent.game.entity.AppAdminBean;
import com.tencent.game.entity.UserInfoV0;
import com.tencent.game.exception.UniteException;
import com.tencent.game.run.Host;
import com.tencent.game.server.StandInServer;
import com.tencent.game.util.PingTaskManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** The network glue every job goes through: errors, the session cookie, the domain pick. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLayerTest {
    private final StandInServer server = StandInServer.shared();

    @After
    public void resetServer() {
        server.reset();
    }

    @Test
    public void serverErrorCodesReachTheCallerAsUniteException() {
        App.setBaseUrl(server.baseUrl());
        server.fail("api/getWebSystemConfig", 400, "UC/VALICODE_ERROR", "验证码错误");
        try {
            // blockingFirst rethrows the Observable's error, so the catch sees the UniteException
            // built from the error JSON's code and message.
            RetrofitFactory.get(Api.class).getWebSystemConfig().blockingFirst();
            fail("no error");
        } catch (UniteException e) {
            assertEquals("UC/VALICODE_ERROR", e.getCode());
            assertEquals("验证码错误", e.getMessage());
        }
        // a reply that is not the error JSON keeps its HTTP status as the code (the splash reads it)
        server.fail("api/getWebSystemConfig", 502, null, null);
        try {
            RetrofitFactory.get(Api.class).getWebSystemConfig().blockingFirst();
            fail("no error");
        } catch (UniteException e) {
            assertEquals("HTTP 502", e.getCode());
        }
    }

    @Test
    public void theSessionTokenComesBackInTheCookie() {
        App.setBaseUrl(server.baseUrl());
        // The test starts with no token, so the token read below can only have come from
        // registerTest's reply.
        assertFalse(UserManager.getInstance().hasToken());
        RetrofitFactory.get(Api.class).registerTest().blockingFirst();
        String token = UserManager.getInstance().getToken();
        assertFalse(token.isEmpty());
        UserInfoV0 info = RetrofitFactory.get(Api.class).getUserInfo().blockingFirst();
        // The server records the token cookie it received with getUserInfo; it must equal the
        // stored token, and the account returned must be the user the server resolved from it.
        assertEquals(token, server.lastRequest("api/getUserInfo").cookies.get("token"));
        assertEquals(server.lastRequest("api/getUserInfo").user.account, info.getUserInfo().getAccount());
    }

    @Test
    public void theDomainPickSkipsDeadHostsAndFallsBackToOneWhenNoneAnswers() {
        Host.prepare();
        String dead1 = "http://127.0.0.1:1", dead2 = "http://127.0.0.1:9";
        AppAdminBean bean = new AppAdminBean();
        // Hosts are separated by semicolons. The live host carries a trailing slash, yet App's
        // base URL is compared below without it.
        bean.domain = dead1 + ";" + server.baseUrl() + "/;" + dead2;
        AtomicReference<AppAdminBean> picked = new AtomicReference<>();
        Host host = new Host(server);
        PingTaskManager.getInstance().newPingTask(bean, RuntimeEnvironment.getApplication(), picked::set);
        // picked is set through the callback once a host is chosen. The second pick gets 30 s
        // instead of 20 s because both dead hosts must fail before the fallback.
        assertTrue(host.await(() -> picked.get() != null, 20000));
        assertEquals(server.baseUrl(), App.getBaseUrl());
        // none answers: the first shuffled host is still taken and the caller goes on
        picked.set(null);
        bean.domain = dead1 + ";" + dead2;
        PingTaskManager.getInstance().newPingTask(bean, RuntimeEnvironment.getApplication(), picked::set);
        assertTrue(host.await(() -> picked.get() != null, 30000));
        assertTrue(Arrays.asList(dead1, dead2).contains(App.getBaseUrl()));
    }
}
