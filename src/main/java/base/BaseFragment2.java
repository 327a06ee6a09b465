/*
 * Gives each page a common shell and lifecycle. onCreate reads arguments, and onCreateView
 * inflates the base layout, puts the subclass layout inside it and shows or hides the title bar.
 * onViewCreated registers the receiver for any actions the subclass adds, then builds the views at
 * once or, for a lazy page, on the next onResume. onDestroyView unregisters the receiver. Messages
 * sent through getHandler run handleMessage on the main thread.
 */
package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calvoza.speed.R;

import app.util.BroadcastUtil;

/**
 * Base page: its layout under an optional title bar (back icon and title), a main-thread handler
 * that calls handleMessage, and a local broadcast receiver for the actions registerActions adds.
 */
public abstract class BaseFragment2 extends Fragment {
    /**
     * The runtime subclass's simple name, not BaseFragment2.
     */
    protected final String TAG = getClass().getSimpleName();
    protected final String logTag = TAG;
    /**
     * Set in onAttach; the service helpers below need it, so they work only while attached.
     */
    protected Context context;

    private Handler handler;
    private View titleBar;
    private TextView titleText;
    private ImageView leftIcon;
    /**
     * Makes initViews run once for each created view, whether the page is lazy or not.
     */
    private boolean viewsInited;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so subclasses can touch views in
            // handleBroadcast.
            handleBroadcast(intent);
        }
    };

    /**
     * This layout is inflated into the base_content frame under the title bar.
     */
    protected abstract int getLayoutId();

    /**
     * A lazy page builds its views on its first onResume instead of right after inflation.
     */
    public boolean isLazyLoad() {
        return false;
    }

    protected void readArguments() {
    }

    protected void initViews(View view) {
    }

    /**
     * Returns true to show the title bar; set it up with setTitle and setLeftIcon.
     */
    public boolean setupTitleBar() {
        return false;
    }

    public void setTitle(String title) {
        // titleText is found in onCreateView, so this works only from setupTitleBar onward.
        titleText.setText(title);
    }

    public void setLeftIcon(int resId, View.OnClickListener listener) {
        leftIcon.setImageResource(resId);
        leftIcon.setOnClickListener(listener);
    }

    protected Handler getHandler() {
        if (handler == null) {
            // If handleMessage returns false, the Handler's own empty handleMessage runs next.
            handler = new Handler(Looper.getMainLooper(), this::handleMessage);
        }
        return handler;
    }

    protected boolean handleMessage(Message message) {
        return false;
    }

    protected void registerActions(IntentFilter intentFilter) {
    }

    protected void handleBroadcast(Intent intent) {
    }

    public void stopVpnOnExit() {
    }

    public void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void startService(Intent intent) {
        context.startService(intent);
    }

    public void bindService(Intent intent, ServiceConnection connection, int flags) {
        context.bindService(intent, connection, flags);
    }

    public void unbindService(ServiceConnection connection) {
        context.unbindService(connection);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shell comes first; the subclass layout is then added to its content frame.
        View root = inflater.inflate(R.layout.base_fragment, container, false);
        FrameLayout content = root.findViewById(R.id.base_content);
        inflater.inflate(getLayoutId(), content, true);
        titleBar = root.findViewById(R.id.base_title_bar);
        titleText = root.findViewById(R.id.base_title_text);
        leftIcon = root.findViewById(R.id.base_title_left);
        // setupTitleBar runs after the three views are found, so it may call setTitle and
        // setLeftIcon.
        titleBar.setVisibility(setupTitleBar() ? View.VISIBLE : View.GONE);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter filter = new IntentFilter();
        registerActions(filter);
        // A page that adds no action never registers; the unregister in onDestroyView is still
        // called.
        if (filter.countActions() > 0) {
            BroadcastUtil.registerReceiver(receiver, filter);
        }
        // Reset for each new view, so a view rebuilt after returning from the back stack is set up
        // again.
        viewsInited = false;
        if (!isLazyLoad()) {
            viewsInited = true;
            initViews(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!viewsInited) {
            viewsInited = true;
            // A lazy page is built here, on the first resume after its view was created.
            initViews(getView());
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super, which ends the view's lifecycle.
        BroadcastUtil.unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
