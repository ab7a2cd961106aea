/*
 * Exposes the single ImageView of the material_list_up_to_top layout and offers static factories
 * that inflate the layout or bind an existing view to it. Overloads without a component take
 * DataBindingUtil's default one and delegate. Every path ends in inflateInternal or the superclass
 * bind with the same layout id.
 */
package com.template.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.template.list.R;

public abstract class MaterialListUpToTopBinding extends ViewDataBinding {
  @NonNull
  public final ImageView upToTop;

  public MaterialListUpToTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView upToTop) {
    super(_bindingComponent, _root, _localFieldCount);
    // Final and set once. The implementation passes the layout's root view here.
    this.upToTop = upToTop;
  }

  @NonNull
  public static MaterialListUpToTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the image view comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MaterialListUpToTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MaterialListUpToTopBinding>inflateInternal(inflater, R.layout.material_list_up_to_top, null, false, component);
  }

  @NonNull
  public static MaterialListUpToTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and the view is added to the parent only when
    // attachToParent is true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MaterialListUpToTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<MaterialListUpToTopBinding>inflateInternal(inflater, R.layout.material_list_up_to_top, parent, attachToParent, component);
  }

  public static MaterialListUpToTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MaterialListUpToTopBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from this layout.
    return (MaterialListUpToTopBinding)bind(component, view, R.layout.material_list_up_to_top);
  }
}
