/*
 * Data encoder for resources that also chooses an EncodeStrategy from the options.
 */
package image.cache;

import image.engine.Resource;

public interface ResourceEncoder<T> extends DataEncoder<Resource<T>> {
    EncodeStrategy getEncodeStrategy(CacheOptions options);
}
