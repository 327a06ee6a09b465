package manager;

import android.text.TextUtils;

import com.calvoza.speed.model.gamelist.SpeedAppLineType;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.core.AppConfig;
import app.util.JsonUtil;

/**
 * The game categories saved by the last game list download (kServerSpeedAppListData).
 */
public class SpeedLineManager {
    private static final SpeedLineManager instance = new SpeedLineManager();

    public static SpeedLineManager getInstance() {
        return instance;
    }

    /** Null when no list has been saved or it does not parse. */
    public List<SpeedAppLineType> getLineTypes() {
        // An empty default lets a missing key return null instead of reaching the parser.
        String json = AppConfig.getInstance().getString("kServerSpeedAppListData", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The type token keeps the element type, which erasure would otherwise lose.
        return new JsonUtil().fromJsonType(json, new TypeToken<List<SpeedAppLineType>>() {
        }.getType());
    }
}
