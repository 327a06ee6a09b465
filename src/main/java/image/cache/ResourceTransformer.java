package image.cache;

import android.content.Context;

import e3.v_2;

/**
 * Extends CacheKey, so a transformer contributes to the digest of cached results.
 */
public interface ResourceTransformer<T> extends CacheKey {
    v_2<T> transform(Context context, v_2<T> resource, int outWidth, int outHeight);
}
