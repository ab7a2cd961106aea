/*
 * Holds typed references to the five views of the material_recommend_layout layout, including its
 * root ConstraintLayout, and offers static factories to inflate the layout or bind an existing
 * view. The overloads without a component pass DataBindingUtil's default one on to their
 * deprecated twins. Those twins call inflateInternal or the superclass bind with the layout id and
 * cast the result. The layout has no variables, so the class declares no setters.
 */
package com.template.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.template.list.R;

public abstract class MaterialRecommendLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView materialRecyclerView;

  @NonNull
  public final TextView noDataView;

  /**
   * The implementation passes the layout's root view here, so rootLayout and the binding's root
   * are the same view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final RelativeLayout vipBottom;

  /**
   * Parameters arrive in the order the implementation reads its bindings array: slot 3, 4, 0, 1
   * and 2.
   */
  public MaterialRecommendLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView materialRecyclerView, TextView noDataView,
      ConstraintLayout rootLayout, LinearLayout titleContainer, RelativeLayout vipBottom) {
    // _localFieldCount is the number of observables the subclass watches, which is 0 in the
    // implementation.
    super(_bindingComponent, _root, _localFieldCount);
    this.materialRecyclerView = materialRecyclerView;
    this.noDataView = noDataView;
    this.rootLayout = rootLayout;
    this.titleContainer = titleContainer;
    this.vipBottom = vipBottom;
  }

  @NonNull
  public static MaterialRecommendLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MaterialRecommendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MaterialRecommendLayoutBinding>inflateInternal(inflater, R.layout.material_recommend_layout, null, false, component);
  }

  @NonNull
  public static MaterialRecommendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only when attachToParent is true, and the parent also supplies the root's
    // layout params.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MaterialRecommendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<MaterialRecommendLayoutBinding>inflateInternal(inflater, R.layout.material_recommend_layout, parent, attachToParent, component);
  }

  public static MaterialRecommendLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MaterialRecommendLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view comes from material_recommend_layout.
    return (MaterialRecommendLayoutBinding)bind(component, view, R.layout.material_recommend_layout);
  }
}
