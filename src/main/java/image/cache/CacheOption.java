/*
 * Describes a typed, keyed option whose value can be mixed into a cache-key digest. Identity comes
 * from the key string alone, so two options with equal keys are equal whatever their defaults or
 * updaters. updateDigest hands the key's bytes and a value to the option's updater; the bytes are
 * encoded once with CacheKey.CHARSET and then cached. The shared no-op updater used by emptyOption
 * and optionWithDefault adds nothing to the digest.
 */
package image.cache;

import java.security.MessageDigest;

import image.util.Checks;

public final class CacheOption<T> {

    private static final CacheOption.OptionUpdater<Object> NO_OP_UPDATER =
            new CacheOption.OptionUpdater<Object>() {
                @Override
                public void update(
                        byte[] keyBytes, Object value, MessageDigest messageDigest) {
                }
            };

    private final T defaultValue;
    private final CacheOption.OptionUpdater<T> updater;
    private final String key;
    /**
     * Volatile so other threads see the encoded array once it is assigned; if two threads both
     * encode it, they produce equal bytes.
     */
    private volatile byte[] keyBytesCache;

    public static <T> CacheOption<T> createOption(String key, T defaultValue,
                                            CacheOption.OptionUpdater<T> updater) {
        return new CacheOption<T>(key, defaultValue, updater);
    }

    /**
     * The cast holds because the no-op updater never reads its value argument, so one instance can
     * serve every T.
     */
    private static <T> CacheOption.OptionUpdater<T> emptyUpdater() {
        //noinspection unchecked
        return (CacheOption.OptionUpdater<T>) NO_OP_UPDATER;
    }

    private CacheOption(String key, T defaultValue, CacheOption.OptionUpdater<T> updater) {
        this.key = Checks.checkNotEmpty(key);
        this.defaultValue = defaultValue;
        this.updater =  Checks.checkNotNull(updater);
    }

    private byte[] keyBytes() {
        if (keyBytesCache == null) {
            keyBytesCache = key.getBytes(CacheKey.CHARSET);
        }
        return keyBytesCache;
    }

    public static <T> CacheOption<T> emptyOption(String key) {
        return new CacheOption<T>(key, null, CacheOption.<T>emptyUpdater());
    }

    public static <T> CacheOption<T> optionWithDefault(String key, T defaultValue) {
        return new CacheOption<T>(key, defaultValue, CacheOption.<T>emptyUpdater());
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CacheOption) {
            CacheOption<?> other = (CacheOption<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    /**
     * The updater alone decides how, or whether, the key bytes and value are written into the
     * digest.
     */
    public void updateDigest(T value, MessageDigest messageDigest) {
        updater.update(keyBytes(), value, messageDigest);
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    public interface OptionUpdater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
