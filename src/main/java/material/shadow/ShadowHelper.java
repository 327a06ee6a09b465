/*
 * Static formulas for shadow extents. With corner padding, the radius grows by (1 − cos 45°) ×
 * maxShadowSize, about 0.293 of it.
 */
package material.shadow;

import wrapper.WrapperBase;

/**
 * Computes shadow sizes, optionally adding padding for rounded corners.
 */
public class ShadowHelper extends WrapperBase {
  static final double COS_45_DEG = Math.cos(Math.toRadians(45));

  public static float computeShadowSize(float radius, float maxShadowSize, boolean addPaddingForCorners) {
    return addPaddingForCorners
        ? (float) (radius + (1 - COS_45_DEG) * maxShadowSize)
        : radius;
  }

  public static float computeScaledShadowSize(float radius, float maxShadowSize, boolean addPaddingForCorners) {
    // The scaled variant multiplies the radius by 1.5 first. For radius 4 and maxShadowSize 10
    // with padding, that gives 6 + 2.93 ≈ 8.93.
    radius *= 1.5F;
    return addPaddingForCorners
        ? (float) (radius + (1 - COS_45_DEG) * maxShadowSize)
        : radius;
  }

  protected ShadowHelper() {
      super(null);
  }
}
