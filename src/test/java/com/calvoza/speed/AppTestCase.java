package com.calvoza.speed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.calvoza.speed.application.AirplaneSpeedApplication;
import com.calvoza.speed.base.rpcservice.RpcClient;
import com.calvoza.speed.service.VMAppConfigMgr;
import com.calvoza.speed.shared.LoginedUserModel;
import com.calvoza.speed.views.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.core.AppConfig;
import manager.UserManager;
import manager.VpnController;
import standin.ApiServer;

/**
 * Runs each test in a fresh app whose API is the in-process stand-in; the app's process-wide
 * singletons are cleared between tests as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ApiServer api;
    private static final CountedCalls calls = new CountedCalls();

    @Before
    public void resetApp() throws IOException {
        // One server serves the whole JVM; port 0 lets the system pick a free port.
        if (api == null) {
            api = ApiServer.start(0);
        }
        // Nulled singletons are rebuilt by the next getInstance, as in a new process.
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(VMAppConfigMgr.class, "instance", null);
        // Without this, subscribers from the previous test would still receive events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(TTAdSdk.class, "initialized", false);
        AirplaneSpeedApplication.setWxApi(null);
        ((Map<?, ?>) ReflectionHelpers.getField(VpnController.getInstance(), "startTimes")).clear();
        // Written after AppConfig is rebuilt, since the reset above dropped the earlier value.
        AppConfig.getInstance().putString("kApiProxyServers2", api.url());
        // The counting pool lets awaitCallsInFlight tell when calls have ended.
        ReflectionHelpers.setField(RpcClient.getInstance(), "executor", calls);
    }

    /** Ends the test once the app's API calls have come back and their callbacks have run. */
    @After
    public void awaitCallsInFlight() {
        // Loops because callbacks run on the main looper may start further calls.
        do {
            waitFor(() -> calls.inFlight.get() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.inFlight.get() > 0);
    }

    /** RpcClient's pool of four workers, counting the calls not yet done. */
    private static class CountedCalls extends ThreadPoolExecutor {
        final AtomicInteger inFlight = new AtomicInteger();

        CountedCalls() {
            super(4, 4, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        }

        @Override
        public void execute(Runnable call) {
            // Counted before queueing, so a call still waiting for a worker is already in flight.
            inFlight.incrementAndGet();
            super.execute(call);
        }

        @Override
        protected void afterExecute(Runnable call, Throwable failure) {
            // afterExecute also runs when the call throws, so the count still drops.
            inFlight.decrementAndGet();
        }
    }

    /** Saves a signed-in user of the API stand-in: the seeded VIP user, or a non-VIP copy. */
    protected static LoginedUserModel signedIn(boolean vip) {
        LoginedUserModel user = new LoginedUserModel();
        user.setUid(10001);
        user.setToken(api.userByUid(10001).token);
        user.setMobile(13800000001L);
        user.setVipType(vip ? 1 : 0);
        // Expiry in seconds, a day ahead: now 1,700,000,000 gives 1,700,086,400.
        user.setVipExpire(System.currentTimeMillis() / 1000 + 86400);
        UserManager.getInstance().saveLoginedUser(user);
        AppConfig.getInstance().putInt("kIsLogout", 1);
        return user;
    }

    /** The main screen of a user who has agreed to the policy, once its game list is shown. */
    protected static MainActivity mainScreen() {
        // Set before the activity is built, so it starts with consent given.
        AppConfig.getInstance().putInt("nutsAgreePrivacy", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.speed_line_list) != null);
        return activity;
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idles first, so callbacks already posted can satisfy the condition before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Lets worker threads progress between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test instead of hanging when the condition never holds.
        throw new AssertionError("condition not met in time");
    }
}
