/*
 * Hands back the resource it receives unchanged and adds nothing to a cache digest. A single
 * shared instance serves every type parameter.
 */
package image.resource;

import android.content.Context;

import image.cache.ResourceTransformer;

import image.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransform<T> implements ResourceTransformer<T> {
  private static final ResourceTransformer<?> INSTANCE = new IdentityTransform<>();

  @SuppressWarnings("unchecked")
  public static <T> IdentityTransform<T> get() {
    // The unchecked cast holds because no method creates or inspects a T; it only passes the
    // argument through.
    return (IdentityTransform<T>) INSTANCE;
  }

  private IdentityTransform() { }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public Resource<T> transform(Context context,
      Resource<T> resource, int outWidth, int outHeight) {
    return resource;
  }
}
