package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON through Gson; a text that does not parse gives null instead of an exception.
 */
public class JsonUtil {
    /**
     * Gson is thread-safe, so one shared instance serves all calls.
     */
    private static final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return fromJsonType(json, type);
    }

    /**
     * Only parse errors are caught and give null. Gson also returns null for null or empty text.
     */
    public <T> T fromJsonType(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
