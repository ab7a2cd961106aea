/*
 * Declares the typed view holder for fragment_home_material_sub: a RecyclerView, a
 * SmartRefreshLayout, a text view, an image view, a MultiStatusView and two ViewStubProxy
 * placeholders, plus a bindable HomeMaterialSubViewModel. The static inflate and bind overloads
 * resolve the concrete subclass for R.layout.fragment_home_material_sub through ViewDataBinding.
 * When no component is given, they pass DataBindingUtil's default one. The concrete subclass
 * implements setViewModel, and getViewModel returns the mViewModel field that subclass writes.
 */
package com.template.list.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.template.list.R;
import com.template.list.home.HomeMaterialSubViewModel;
import com.template.list.widget.MultiStatusView;
import com.template.util.memoryrecycle.views.YYImageView;

public abstract class FragmentHomeMaterialSubBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView materialRecyclerView;

  @NonNull
  public final TextView memoryPan;

  @NonNull
  public final YYImageView noDataIcon;

  /**
   * ViewStubProxy wraps a ViewStub whose layout is inflated only on request, so check isInflated
   * before using the inflated root.
   */
  @NonNull
  public final ViewStubProxy placeholderLayout;

  @NonNull
  public final ViewStubProxy placeholderLayoutV2;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final MultiStatusView reloadView;

  /**
   * Null until the subclass's setViewModel stores a model.
   */
  @Bindable
  public HomeMaterialSubViewModel mViewModel;

  /**
   * Views are passed in alphabetical name order, and a subclass must supply them in exactly this
   * order.
   */
  public FragmentHomeMaterialSubBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView materialRecyclerView, TextView memoryPan,
      YYImageView noDataIcon, ViewStubProxy placeholderLayout, ViewStubProxy placeholderLayoutV2,
      SmartRefreshLayout refreshLayout, MultiStatusView reloadView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.materialRecyclerView = materialRecyclerView;
    this.memoryPan = memoryPan;
    this.noDataIcon = noDataIcon;
    this.placeholderLayout = placeholderLayout;
    this.placeholderLayoutV2 = placeholderLayoutV2;
    this.refreshLayout = refreshLayout;
    this.reloadView = reloadView;
  }

  public abstract void setViewModel(@Nullable HomeMaterialSubViewModel viewModel);

  @Nullable
  public HomeMaterialSubViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHomeMaterialSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeMaterialSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHomeMaterialSubBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_home_material_sub layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeMaterialSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeMaterialSubBinding>inflateInternal(inflater, R.layout.fragment_home_material_sub, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentHomeMaterialSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the caller must add the returned root to a
    // hierarchy.
    return ViewDataBinding.<FragmentHomeMaterialSubBinding>inflateInternal(inflater, R.layout.fragment_home_material_sub, null, false, component);
  }

  @Deprecated
  public static FragmentHomeMaterialSubBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning the binding registered for
    // R.layout.fragment_home_material_sub.
    return (FragmentHomeMaterialSubBinding)bind(component, view, R.layout.fragment_home_material_sub);
  }
}
