/*
 * Declares the typed view references and the bindable view model for the
 * fragment_home_material_sub_new layout, together with static factories that inflate that layout
 * or bind an existing view to it. Each overload without a component fills in DataBindingUtil's
 * default component and delegates to its deprecated twin. That twin calls inflateInternal, or the
 * superclass bind, with the layout id. Subclasses must supply setViewModel and are built from
 * views already found in the tree.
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

public abstract class FragmentHomeMaterialSubNewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView materialRecyclerView;

  @NonNull
  public final TextView memoryPan;

  @NonNull
  public final YYImageView noDataIcon;

  /**
   * The two placeholders are ViewStub proxies rather than views. Their layouts exist only after
   * inflation, and until then the proxy's getBinding returns null.
   */
  @NonNull
  public final ViewStubProxy placeholderLayout;

  @NonNull
  public final ViewStubProxy placeholderLayoutV2;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final MultiStatusView reloadView;

  @Bindable
  public HomeMaterialSubViewModel mViewModel;

  public FragmentHomeMaterialSubNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView materialRecyclerView, TextView memoryPan,
      YYImageView noDataIcon, ViewStubProxy placeholderLayout, ViewStubProxy placeholderLayoutV2,
      SmartRefreshLayout refreshLayout, MultiStatusView reloadView) {
    // _localFieldCount is the number of observables the subclass watches. Each view is final, so
    // it is set once here and never replaced.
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
  public static FragmentHomeMaterialSubNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeMaterialSubNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, with the component forwarded to
    // inflateInternal unchanged.
    return ViewDataBinding.<FragmentHomeMaterialSubNewBinding>inflateInternal(inflater, R.layout.fragment_home_material_sub_new, null, false, component);
  }

  @NonNull
  public static FragmentHomeMaterialSubNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent is used for the root's layout params, and the root is added to it only when
    // attachToParent is true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeMaterialSubNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeMaterialSubNewBinding>inflateInternal(inflater, R.layout.fragment_home_material_sub_new, parent, attachToParent, component);
  }

  public static FragmentHomeMaterialSubNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeMaterialSubNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout.
    return (FragmentHomeMaterialSubNewBinding)bind(component, view, R.layout.fragment_home_material_sub_new);
  }
}
