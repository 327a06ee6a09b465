/*
 * Stand-in for the platform's handling of the app's VPN service under Robolectric, which neither
 * starts services on startService nor keeps a binding connected once (it calls onServiceConnected
 * again on every bindService, and with a null binder when no service runs). Here a bind to a
 * service that does not run gets no callback, a start request creates the service once and
 * delivers the start command, and each binding is connected once while the service runs.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

import com.calvoza.speed.service.vpn.AirplaneSpeedVpnService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ServiceHost {
    private final Application app;
    private final ComponentName component;
    private final Set<ServiceConnection> connected = new HashSet<>();
    private ServiceController<AirplaneSpeedVpnService> controller;

    public ServiceHost(Application app) {
        this.app = app;
        this.component = new ComponentName(app, AirplaneSpeedVpnService.class);
        shadowOf(app).declareComponentUnbindable(component);
    }

    /** Runs the start requests the app made and connects its new bindings; the service or null. */
    public AirplaneSpeedVpnService deliver() {
        Intent start;
        while ((start = shadowOf(app).getNextStartedService()) != null) {
            if (!component.equals(start.getComponent())) {
                continue;
            }
            if (controller == null) {
                controller = Robolectric.buildService(AirplaneSpeedVpnService.class, start).create();
            }
            // The startId is always 1 here; the platform gives each start request a new startId.
            controller.withIntent(start).startCommand(0, 1);
        }
        if (controller == null) {
            return null;
        }
        connected.removeAll(shadowOf(app).getUnboundServiceConnections());
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            if (connected.add(connection)) {
                connection.onServiceConnected(component, controller.get().onBind(start));
            }
        }
        return controller.get();
    }
}
