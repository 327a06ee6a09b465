/*
 * Host for the start command (start.sh): stands in for the device. Runs the app under Robolectric
 * as the launcher would (Application, then the launcher activity to resumed), performs the actions
 * given in the system property "actions", prints the toasts the app shows, the other apps it opens
 * and when it closes, then saves a picture of the screen and prints the text it holds. Actions,
 * comma separated: click:TEXT (taps the view showing TEXT), type:HINT=VALUE (types into the field
 * with that hint), consent:yes or consent:no (answers the system's VPN consent screen), back,
 * js:METHOD or js:METHOD=ARG (calls the shown web page's bridge as its script does),
 * wechat:login=CODE and wechat:pay=ERRCODE (WeChat's answers), tun:TEXT (one UDP packet of the
 * game's traffic into the tun). Activities and the VPN service the app starts are started in turn;
 * the main looper's clock moves with the time the run takes. The device has 王者荣耀 installed.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvoza.speed.wxapi.WXEntryActivity;
import com.calvoza.speed.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppLauncher {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Activity> stack = new ArrayDeque<>();
    private ServiceHost services;
    private Intent consentRequest;
    private long clock = System.nanoTime();
    private int toasts;

    @Test
    public void run() throws Exception {
        installGame("com.tencent.tmgp.sgame", "com.tencent.tmgp.sgame.SGameActivity");
        services = new ServiceHost(app);
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(2000);
        String[] actions = System.getProperty("actions", "").split(",");
        for (int i = 0; i < actions.length && !stack.getLast().isFinishing(); i++) {
            if (actions[i].isEmpty()) {
                continue;
            }
            System.out.println("> " + actions[i]);
            perform(actions[i].trim());
            // A second back comes soon after the first, as a user's double press does.
            boolean backAgain = actions[i].equals("back") && i + 1 < actions.length && actions[i + 1].equals("back");
            settle(backAgain ? 300 : 2000);
        }
        if (stack.getLast().isFinishing()) {
            System.out.println("the app has closed");
            return;
        }
        String out = System.getProperty("out", "target/screen.png");
        List<String> texts = new ArrayList<>();
        Bitmap picture = picture(texts);
        try (FileOutputStream file = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("screen: " + stack.peek().getClass().getSimpleName() + " (picture: " + out + ")");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup().get());
        return stack.peek();
    }

    /** A game on the device: its package with a launcher activity. */
    private void installGame(String packageName, String launcherClass) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, launcherClass);
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Lets the app work for the given time on the main looper's clock, which moves with the time
     * the run takes: starts the activities it asks for, prints its toasts and the other apps it
     * opens, and drops finished activities.
     */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !stack.getLast().isFinishing()) {
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clock));
            clock = now;
            services.deliver();
            ShadowActivity.IntentForResult forResult;
            while ((forResult = shadowOf(stack.peek()).getNextStartedActivityForResult()) != null) {
                // The system's VPN consent screen is the one system screen the app awaits a result from.
                if (forResult.requestCode >= 0 && forResult.intent.getComponent() == null) {
                    consentRequest = forResult.intent;
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
            } else if (next != null && next != consentRequest) {
                System.out.println("  " + ("opens another app: " + (next.getAction() == null ? "" : next.getAction() + " ")
                        + (next.getComponent() == null ? "" : next.getComponent().flattenToShortString() + " ")
                        + (next.getData() == null ? "" : next.getData())).trim());
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            while (stack.size() > 1 && stack.peek().isFinishing()) {
                stack.pop();
            }
            Thread.sleep(50);
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        roots.add(stack.peek().getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    private void perform(String action) throws Exception {
        if (action.equals("back")) {
            stack.peek().onBackPressed();
            return;
        }
        if (action.startsWith("consent:") && consentRequest != null) {
            boolean granted = action.equals("consent:yes");
            if (granted) {
                ShadowVpnService.setPrepareResult(null);
            }
            shadowOf(stack.peek()).receiveResult(consentRequest, granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            consentRequest = null;
            return;
        }
        String verb = action.substring(0, action.indexOf(':'));
        String arg = action.substring(action.indexOf(':') + 1);
        if (verb.equals("js")) {
            callPage(arg.split("=", 2));
            return;
        }
        if (verb.equals("wechat")) {
            answerAsWeChat(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            return;
        }
        if (verb.equals("tun")) {
            sendThroughTun(arg);
            return;
        }
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), verb.equals("type") ? arg.substring(0, arg.indexOf('=')) : arg, verb.equals("type"));
            if (view == null) {
                continue;
            }
            if (verb.equals("type")) {
                ((EditText) view).setText(arg.substring(arg.indexOf('=') + 1));
            } else {
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
            }
            return;
        }
        System.out.println("  (nothing shows \"" + arg + "\")");
    }

    /** Calls a method of the bridge the app registered on the shown web page, as the page's script does. */
    private void callPage(String[] call) throws Exception {
        WebView page = webView(stack.peek().getWindow().getDecorView());
        // "android" is the name the app registers its bridge under for the page's script.
        Object bridge = page == null ? null : shadowOf(page).getJavascriptInterface("android");
        for (Method method : bridge == null ? new Method[0] : bridge.getClass().getMethods()) {
            if (method.getName().equals(call[0]) && method.isAnnotationPresent(JavascriptInterface.class)
                    && method.getParameterCount() == call.length - 1) {
                method.setAccessible(true);
                method.invoke(bridge, (Object[]) Arrays.copyOfRange(call, 1, call.length));
                return;
            }
        }
        System.out.println("  (the shown page has no bridge method " + call[0] + ")");
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** WeChat's answer: opens the app's callback activity for it and hands it the response. */
    private void answerAsWeChat(String kind, String value) throws Exception {
        BaseResp resp;
        if (kind.equals("login")) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.errCode = BaseResp.ErrCode.ERR_OK;
            auth.code = value;
            resp = auth;
        } else {
            resp = new PayResp();
            resp.errCode = Integer.parseInt(value);
        }
        Class<?> entry = kind.equals("login") ? WXEntryActivity.class : WXPayEntryActivity.class;
        ((IWXAPIEventHandler) start(new Intent(app, entry))).onResp(resp);
    }

    /** Writes one UDP packet carrying the text into the tun, as the game would, and prints what comes back. */
    private void sendThroughTun(String text) throws Exception {
        for (int i = 0; i < 100 && ShadowVpnServiceBuilder.lastTun() == null; i++) {
            Thread.sleep(50);
        }
        ShadowVpnServiceBuilder.Tun tun = ShadowVpnServiceBuilder.lastTun();
        if (tun == null) {
            System.out.println("  (no tun: the VPN is not connected)");
            return;
        }
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        byte[] packet = new byte[28 + payload.length];
        packet[0] = 0x45;
        packet[2] = (byte) (packet.length >> 8);
        packet[3] = (byte) packet.length;
        packet[8] = 64;
        packet[9] = 17;
        String address = tun.config.stream().filter(line -> line.startsWith("address ")).findFirst().get();
        System.arraycopy(InetAddress.getByName(address.substring(8, address.indexOf('/'))).getAddress(), 0, packet, 12, 4);
        System.arraycopy(new byte[]{8, 8, 4, 4}, 0, packet, 16, 4);
        packet[20] = (byte) 0xC3;
        packet[21] = 0x50;
        packet[23] = 53;
        packet[24] = (byte) ((8 + payload.length) >> 8);
        packet[25] = (byte) (8 + payload.length);
        System.arraycopy(payload, 0, packet, 28, payload.length);
        tun.writePacket(packet);
        byte[] back = tun.readPacket(5000);
        int start = back == null ? 0 : (back[0] & 0x0f) * 4 + 8;
        System.out.println(back == null ? "  tun: nothing came back within 5 s"
                : "  tun: came back: " + new String(back, start, back.length - start, StandardCharsets.UTF_8));
    }

    private static View find(View view, String text, boolean byHint) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView) {
            CharSequence shown = byHint ? ((TextView) view).getHint() : ((TextView) view).getText();
            if (shown != null && shown.toString().equals(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, byHint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Bitmap picture(List<String> texts) {
        View screen = stack.peek().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots()) {
            if (root != screen) {
                canvas.drawColor(Color.argb(120, 0, 0, 0));
                canvas.save();
                canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            if (root != screen) {
                canvas.restore();
            }
            collect(root, texts);
        }
        return bitmap;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                texts.add(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
