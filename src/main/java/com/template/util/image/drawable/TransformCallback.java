package com.template.util.image.drawable;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 *
 * <p>Transform callback.
 *
 */
public interface TransformCallback {

  /** Gets the current transform. */
  void getTransform(Matrix transform);

  /** Gets the root bounds (i.e. before transform). */
  void getRootBounds(RectF bounds);
}
