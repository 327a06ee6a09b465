/*
 * Contract for decoding a source T into a Resource<Z> at given dimensions and options.
 */
package image.cache;

import image.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T source, int width, int height, CacheOptions options) throws IOException;
    boolean handles(T source, CacheOptions options) throws IOException;

}
