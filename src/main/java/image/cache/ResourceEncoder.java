package image.cache;

import e3.v_2;

public interface ResourceEncoder<T> extends DataEncoder<v_2<T>> {
    /**
     * The encode strategy is chosen per call from the options in effect.
     */
    EncodeStrategy getEncodeStrategy(CacheOptions options);
}
