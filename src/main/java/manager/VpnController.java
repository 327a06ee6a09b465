package manager;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The games being accelerated, by name, with the time each was added.
 */
public class VpnController {
    private static final VpnController instance = new VpnController();

    /**
     * A concurrent map lets any thread add, remove and read without locking.
     */
    private final Map<String, Date> startTimes = new ConcurrentHashMap<>();

    public static VpnController getInstance() {
        return instance;
    }

    public void addApp(String name) {
        // Adding a game already present resets its start time to now.
        startTimes.put(name, new Date());
    }

    public void removeApp(String name) {
        startTimes.remove(name);
    }

    /** Null when the game is not being accelerated. */
    public Date getStartTime(String name) {
        return startTimes.get(name);
    }

    public int getAppCount() {
        return startTimes.size();
    }
}
