package com.template.util.image.drawable;

import android.graphics.drawable.Drawable;

/**
 *
 * <p>Drawable holder interface. For use with {@link DrawableContainer}
 *
 */
public interface DrawableParent {

  /** Gets the wrapped {@link Drawable}, or null if it has not been set. */
  Drawable getDrawable();

  /** Sets the wrapped {@link Drawable} or {@code null}. */
  Drawable setDrawable(Drawable drawable);
}
