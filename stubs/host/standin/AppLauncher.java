/*
 * Host for the start command (start.sh): runs the app under Robolectric as the launcher would
 * (Application, then the launcher activity to resumed), performs the actions given in the system
 * property "actions", saves a picture of the screen and prints the text it holds. Actions, comma
 * separated: click:TEXT (taps the view showing TEXT), type:HINT=VALUE (types into the field with
 * that hint), consent:yes or consent:no (answers the system's VPN consent screen), back.
 * Activities and the VPN service the app starts are started in turn.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppLauncher {
    private final Deque<Activity> stack = new ArrayDeque<>();
    private ServiceHost services;
    private Intent consentRequest;

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        services = new ServiceHost(RuntimeEnvironment.getApplication());
        start(launch);
        settle();
        String actions = System.getProperty("actions", "");
        for (String action : actions.split(",")) {
            if (action.isEmpty()) {
                continue;
            }
            System.out.println("> " + action);
            perform(action.trim());
            settle();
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

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup().get());
    }

    /** Lets the app work for two seconds, starting the activities it asks for and dropping finished ones. */
    private void settle() throws Exception {
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            services.deliver();
            ShadowActivity.IntentForResult forResult = shadowOf(stack.peek()).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent.getComponent() == null) {
                consentRequest = shadowOf(stack.peek()).getNextStartedActivityForResult().intent;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(next);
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

    private void perform(String action) {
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
