package manager;

import android.text.TextUtils;

import com.calvoza.speed.shared.LoginedUserModel;

import app.core.AppConfig;
import app.util.JsonUtil;

/**
 * The user of this device, kept as JSON in AppConfig; null until a profile or login saved one.
 */
public class UserManager {
    private static final String KEY = "kLoginedUserModel";
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * Both methods lock the manager, so a read and a save never interleave.
     */
    public synchronized LoginedUserModel getLoginedUser() {
        String json = AppConfig.getInstance().getString(KEY, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new JsonUtil().fromJson(json, LoginedUserModel.class);
    }

    public synchronized void saveLoginedUser(LoginedUserModel user) {
        // Overwrites the previous user; only one is kept.
        AppConfig.getInstance().putString(KEY, new JsonUtil().toJson(user));
    }
}
