/*
 * Drives the app-config download end to end and checks what lands in the shared AppConfig
 * singleton. Each test waits on a one-count latch that onConfig releases when the
 * AppConfigLoadEvent arrives, then reads keys back. The CHANNEL meta-data value written into the
 * package manager decides which channel flags the download stores. The last test points
 * kApiProxyServers2 at a local HTTP server so it can serve a hand-written config body.
 */
package com.calvoza.speed.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.calvoza.speed.AppTestCase;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.core.AppConfig;
import event.AppConfigLoadEvent;

public class VMAppConfigMgrTest extends AppTestCase {
    /**
     * One count per test instance, released by the first load event; later events have no further
     * effect.
     */
    private final CountDownLatch loaded = new CountDownLatch(1);

    @Subscribe
    public void onConfig(AppConfigLoadEvent event) {
        loaded.countDown();
    }

    /**
     * Writes straight into the application's package meta-data so the download reads this value as
     * its channel; it must run before download().
     */
    private void setChannel(String channel) {
        Context context = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        metaData.putString("CHANNEL", channel);
    }

    private void download() throws InterruptedException {
        EventBus.getDefault().register(this);
        VMAppConfigMgr.getInstance().downloadAppConfig();
        // await gives up after ten seconds even with no event, so the assertion below turns a
        // timeout into a named failure.
        loaded.await(10, TimeUnit.SECONDS);
        assertEquals("the load event is posted", 0, loaded.getCount());
    }

    @Test
    public void downloadStoresThePagesAndFlagsAndPostsTheEvent() throws Exception {
        download();
        AppConfig config = AppConfig.getInstance();
        assertEquals(api.url() + "/html/privacy.html", config.getString("kPlanePrivacyUrl", null));
        assertEquals(api.url() + "/html/contact.html", config.getString("kPlaneContactHtml", null));
        assertEquals(1, config.getInt("kAndroidShowCsjAd", 0));
        assertEquals("CN", config.getString("kIpRegion", null));
        // -1 is the default, so this passes only when the key was never stored.
        assertEquals("the official channel takes no channel flag", -1, config.getInt("kRegMobileFirstLocal", -1));
    }

    @Test
    public void aChannelTakesItsOwnFlags() throws Exception {
        setChannel("xiaomi");
        download();
        assertEquals(0, AppConfig.getInstance().getInt("kRegMobileFirstLocal", -1));
        assertEquals(1, AppConfig.getInstance().getInt("kAndroidEnableVPNLocal", -1));
    }

    @Test
    public void configLinesSkipCommentsSplitAtTheFirstEqualsAndTheLastDuplicateWins() throws Exception {
        // The \\n in the Java source is a backslash followed by n, which the JSON parser turns
        // into real newlines; the last line points kApiProxyServers2 back at api.url().
        String lines = "# kPlaneServiceUrl=commented\\n\\nkPlanePrivacyUrl=https://p.example/a?b=c\\n"
                + "kVPNChangeIP=1\\nkVPNChangeIP=2\\nkApiProxyServers2=" + api.url();
        String body = "{\"appConfig\":\"" + lines + "\",\"country\":\"\"}";
        // Port 0 binds a free ephemeral port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            // This must be set before download() so that this download goes to the local server
            // instead of api.
            AppConfig.getInstance().putString("kApiProxyServers2", "http://127.0.0.1:" + server.getAddress().getPort());
            download();
        } finally {
            // Stopping in finally releases the port even when download() fails its assertion.
            server.stop(0);
        }
        AppConfig config = AppConfig.getInstance();
        // Only the first = splits the line, so b=c stays in the value.
        assertEquals("https://p.example/a?b=c", config.getString("kPlanePrivacyUrl", null));
        assertNull(config.getString("kPlaneServiceUrl", null));
        // Two lines set kVPNChangeIP, and 2 comes from the later one.
        assertEquals(2, config.getInt("kVPNChangeIP", 0));
        assertEquals("an empty country is not stored", "none", config.getString("kIpRegion", "none"));
    }
}
