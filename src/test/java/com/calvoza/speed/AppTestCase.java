package com.calvoza.speed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvoza.speed.service.VMAppConfigMgr;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.core.AppConfig;
import manager.VpnController;
import standin.ApiServer;

/**
 * Runs each test in a fresh app whose API is the in-process stand-in; the app's process-wide
 * singletons are cleared between tests as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ApiServer api;

    @Before
    public void resetApp() throws IOException {
        if (api == null) {
            api = ApiServer.start(0);
        }
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(VMAppConfigMgr.class, "instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getField(VpnController.getInstance(), "startTimes")).clear();
        AppConfig.getInstance().putString("kApiProxyServers2", api.url());
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }
}
