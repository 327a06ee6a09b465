/*
 * Turns the "name" string of a JSON object into protocol entries. parseAll splits it on ';', keeps
 * each piece whose ProtocolType is not None, and stores the quoted arguments found in its
 * parentheses. applyTidArgs then passes a ("tid", x, y) argument triple to the tracking manager of
 * the current session.
 */
package vpn.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import session.AppSession;
import tracking.TrackingManager;

import org.json.JSONObject;

public class ConfigEntry {
    private String name;

    private String[] args;

    private ProtocolType protocol;

    public ConfigEntry(String name, ProtocolType protocol) {
        this.name = name;
        this.protocol = protocol;
    }

    public static List<ConfigEntry> parseAll(JSONObject json) {
        List<ConfigEntry> entries = new ArrayList<>();
        if (json == null)
            return entries;
        // A missing or empty name yields an empty list, because splitEntries returns null for it.
        String name = json.optString("name", "");
        String[] entryNames = splitEntries(name);
        if (entryNames == null)
            return entries;
        for (int i = 0; i < entryNames.length; i++) {
            ProtocolType protocol = ProtocolType.parse(entryNames[i]);
            if (protocol != ProtocolType.None) {
                ConfigEntry entry = new ConfigEntry(entryNames[i], protocol);
                entry.args = parseArgs(entryNames[i]);
                entries.add(entry);
            }
        }
        return entries;
    }

    public static void applyTidArgs(ConfigEntry entry) {
        String[] args = entry.getArgs();
        // Only acts on exactly three args whose first is "tid", and only when both values are
        // non-empty. An entry without a parenthesized part has no args.
        if (args == null || args.length != 3)
            return;
        if (!TextUtils.equals("tid", args[0]))
            return;
        TrackingManager manager = TrackingManager.from(AppSession.get().getSessionId());
        if (!TextUtils.isEmpty(args[1]) && !TextUtils.isEmpty(args[2]))
            manager.addTid(args[1], args[2]);
    }

    /**
     * Takes the text between the first '(' and the last ')', splits it on quote-comma-quote with
     * optional spaces, then strips any remaining quotes. For example, "x('tid', 'a', 'b')" gives
     * content "'tid', 'a', 'b'", pieces "'tid", "a" and "b'", and args tid, a, b.
     */
    private static String[] parseArgs(String name) {
        List<String> argsList = new ArrayList<>();
        int start = name.indexOf('(');
        int end = name.lastIndexOf(')');
        // No parentheses, or a ')' that comes before '(', leaves args null. "()" gives one empty
        // argument.
        if (start == -1 || end == -1 || end <= start)
            return null;
        String content = name.substring(start + 1, end);
        // Limit -1 keeps trailing empty pieces, so the number of args follows the separators
        // found.
        String[] args = content.split("' *, *'", -1);
        for (int i = 0; i < args.length; i++) {
            String arg = args[i].trim();
            arg = arg.replaceAll("'", "");
            arg = arg.replaceAll("\"", "");
            argsList.add(arg);
        }
        return argsList.toArray(new String[0]);
    }

    private static String[] splitEntries(String names) {
        if (!TextUtils.isEmpty(names))
            return names.split(";");
        return null;
    }

    public ProtocolType getProtocol() {
        return this.protocol;
    }

    public String[] getArgs() {
        return this.args;
    }
}
