/*
 * Drives AirplaneSpeedBizService against the ApiServer from AppTestCase and checks what each call
 * saves in AppConfig or UserManager and whether it reports success or fail. Outcome turns a
 * callback into a blocking wait, and profile() first obtains a guest account for the tests that
 * need a user. fixedServer points the API address at a local server with one fixed reply, so parse
 * failures and HTTP errors can be forced; the last part calls RpcClient directly to check the
 * error codes it reports.
 */
package com.calvoza.speed.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvoza.speed.AppTestCase;
import com.calvoza.speed.base.rpcservice.RpcCallBack;
import com.calvoza.speed.base.rpcservice.RpcClient;
import com.calvoza.speed.shared.LoginedUserModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.core.AppConfig;
import callback.AlipayCallback;
import callback.ResultCallback;
import manager.UserManager;

public class AirplaneSpeedBizServiceTest extends AppTestCase {

    /** Records the one outcome of a call: "success", "fail", or null while none came. */
    static class Outcome implements ResultCallback {
        /**
         * Either callback counts this down, so await returns as soon as the one outcome arrives.
         */
        final CountDownLatch done = new CountDownLatch(1);
        volatile String result;

        @Override
        public void onSuccess() {
            result = "success";
            done.countDown();
        }

        @Override
        public void onFail() {
            result = "fail";
            done.countDown();
        }

        String await() throws InterruptedException {
            // Returns after ten seconds even if no callback came; the result is then null, which
            // fails the caller's assertEquals.
            done.await(10, TimeUnit.SECONDS);
            return result;
        }
    }

    private final AirplaneSpeedBizService service = AirplaneSpeedBizService.getInstance();

    /**
     * Calls getUserProfile and, once it succeeds, reads back the user the service saved through
     * UserManager.
     */
    private LoginedUserModel profile() throws InterruptedException {
        Outcome outcome = new Outcome();
        service.getUserProfile(outcome);
        assertEquals("success", outcome.await());
        return UserManager.getInstance().getLoginedUser();
    }

    /** A server that answers every call with the given status and body. */
    private HttpServer fixedServer(int status, String body) throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Writing kApiProxyServers2 sends the test's later calls to this server until another
        // address is written.
        AppConfig.getInstance().putString("kApiProxyServers2", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    @Test
    public void profileOfANewDeviceIsAGuestAccountThatNeedsLogin() throws Exception {
        LoginedUserModel user = profile();
        assertNotNull(user);
        // A uid above 0 shows an account was made without any login step.
        assertTrue(user.getUid() > 0);
        assertNotNull(user.getToken());
        assertTrue(user.isNeedLogin());
        assertEquals("the same device keeps its account", user.getUid(), profile().getUid());
    }

    @Test
    public void anUnknownCarrierTokenFails() throws Exception {
        profile();
        Outcome unknown = new Outcome();
        service.signupByAliyun("not-a-carrier-token", unknown);
        assertEquals("a reply without a user (uid 0) fails", "fail", unknown.await());
    }

    @Test
    public void serverLinesAreSavedOnceAndAnUnchangedVersionStillSucceeds() throws Exception {
        Outcome first = new Outcome();
        service.loadServerLines(first);
        assertEquals("success", first.await());
        // The saved version is what lets the next load report the lines as current, as the second
        // call checks.
        assertEquals(5, AppConfig.getInstance().getInt("kSocketServerLineCfgVer2", 0));
        assertEquals("autoline", service.getSelectedServerLine().getLineName());
        assertTrue(service.getSelectedServerLine().getHostArray().get(0).startsWith("udp://127.0.0.1:"));

        Outcome again = new Outcome();
        service.loadServerLines(again);
        assertEquals("the saved lines are current", "success", again.await());

        Outcome forced = new Outcome();
        service.loadServerLinesCached(forced, true);
        assertEquals("a forced refresh sends version 0 and is answered", "success", forced.await());
    }

    @Test
    public void gameListIsSavedOnceAndAnUnchangedVersionStillSucceeds() throws Exception {
        Outcome first = new Outcome();
        service.loadGameAppList(first);
        assertEquals("success", first.await());
        // Both the version and the list JSON are saved; the list is checked by a game name it must
        // contain.
        assertEquals(3, AppConfig.getInstance().getInt("kServerGameVer", 0));
        assertTrue(AppConfig.getInstance().getString("kServerSpeedAppListData", "").contains("王者荣耀"));

        Outcome again = new Outcome();
        service.loadGameAppList(again);
        assertEquals("the cached list is current", "success", again.await());
    }

    @Test
    public void unparseableRepliesAndHttpErrorsFail() throws Exception {
        profile();
        // A 200 reply whose body is not JSON tests parse failures apart from HTTP errors; each of
        // the four calls below must report fail.
        HttpServer garbage = fixedServer(200, "<html>not json</html>");
        try {
            Outcome outcome = new Outcome();
            service.bindBySmsCode("13912345678", "123456", outcome);
            assertEquals("fail", outcome.await());
            Outcome profile = new Outcome();
            service.getUserProfile(profile);
            assertEquals("no user is saved", "fail", profile.await());
            Outcome games = new Outcome();
            service.loadGameAppList(games);
            assertEquals("fail", games.await());
            Outcome order = new Outcome();
            // signAlipay reports through AlipayCallback, so it is wrapped to reuse an Outcome and
            // the order info is dropped.
            service.signAlipay("10001", "vip_month", new AlipayCallback() {
                @Override
                public void onSuccess(String orderInfo) {
                    order.onSuccess();
                }

                @Override
                public void onFail() {
                    order.onFail();
                }
            });
            assertEquals("fail", order.await());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            garbage.stop(0);
        }
        // A 500 status tests the HTTP error path through RpcClient directly, to see the error code
        // rather than a plain fail.
        HttpServer broken = fixedServer(500, "oops");
        // code is reused by the refused-connection check below, so that check passes only if the
        // value changes to ERROR_TIMEOUT.
        AtomicReference<Integer> code = new AtomicReference<>();
        CountDownLatch failed = new CountDownLatch(1);
        RpcCallBack recorder = new RpcCallBack() {
            @Override
            public void onFail(int errno, String errmsg) {
                code.set(errno);
                failed.countDown();
            }

            @Override
            public void onSuccess(byte[] data) {
                // Counting down on success too keeps the wait short; the assertion then fails
                // because code was never set.
                failed.countDown();
            }
        };
        try {
            RpcClient.getInstance().request("dkapi/getuserprofile", null, recorder);
            failed.await(10, TimeUnit.SECONDS);
            assertEquals(Integer.valueOf(RpcCallBack.ERROR_SERVER), code.get());
        } finally {
            broken.stop(0);
        }
        CountDownLatch refused = new CountDownLatch(1);
        AppConfig.getInstance().putString("kApiProxyServers2", "http://127.0.0.1:1");
        RpcClient.getInstance().request("dkapi/getuserprofile", null, new RpcCallBack() {
            @Override
            public void onFail(int errno, String errmsg) {
                code.set(errno);
                refused.countDown();
            }

            @Override
            public void onSuccess(byte[] data) {
                refused.countDown();
            }
        });
        refused.await(10, TimeUnit.SECONDS);
        // RpcClient reports the refused connection with ERROR_TIMEOUT, not ERROR_SERVER.
        assertEquals(Integer.valueOf(RpcCallBack.ERROR_TIMEOUT), code.get());
    }
}
