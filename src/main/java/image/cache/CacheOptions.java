/*
 * Collects option values keyed by CacheOption and feeds them into a MessageDigest, so that
 * differing option sets give differing cache keys. An option that was never set falls back to its
 * default on lookup. setOption returns this so calls can be chained.
 */
package image.cache;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class CacheOptions implements CacheKey {

    private final ArrayMap<CacheOption<?>, Object> values = new CachedHashCodeArrayMap<>();

    private static <T> void updateEntry(CacheOption<T> option, Object value, MessageDigest digest) {
        // The unchecked cast holds because values enter the map only through setOption, directly
        // or by way of putAll.
        option.updateDigest((T) value, digest);
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Walks entries in the map's index order, and each entry's option decides what its value
        // contributes.
        for (int i = 0; i < values.size(); i++) {
            CacheOption<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            updateEntry(key, value, messageDigest);
        }
    }

    public <T> T getOption(CacheOption<T> option) {
        // containsKey is checked first so that a stored null is returned as null rather than
        // replaced by the default.
        return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
    }

    public void putAll(CacheOptions other) {
        values.putAll((SimpleArrayMap<CacheOption<?>, Object>) other.values);
    }

    public <T> CacheOptions setOption(CacheOption<T> key, T value) {
        values.put(key, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CacheOptions) {
            CacheOptions other = (CacheOptions) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
