package com.template.util.image.drawable;

/**
 *
 * <p>Drawable capable of receiving matrix changes from {@link ScaleType}.
 *
 */
public interface TransformAwareDrawable {

  /**
   * Sets the transform callback.
   *
   * @param transformCallback the transform callback
   */
  void setTransformCallback(TransformCallback transformCallback);
}
