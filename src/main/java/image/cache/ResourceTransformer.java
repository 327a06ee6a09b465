/*
 * Resource transformation to a target size that also contributes to cache keys.
 */
package image.cache;

import android.content.Context;

import image.engine.Resource;

public interface ResourceTransformer<T> extends CacheKey {
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
