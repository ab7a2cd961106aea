/*
 * Declares the view references and the view-model slot for the first subscription fragment layout,
 * and leaves setViewModel to a subclass. Unlike the purchase binding, this one exposes the root
 * ConstraintLayout as rootLayout.
 */
package com.video.proxy.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.video.proxy.viewmodel.BillingViewModel;

public abstract class FragmentFirstSubscriptionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView muteMusic;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View shadow;

  @NonNull
  public final RecyclerView videoRecyclerView;

  @NonNull
  public final ViewStubProxy viewstubStyleOne;

  @NonNull
  public final ViewStubProxy viewstubStyleThree;

  @NonNull
  public final ViewStubProxy viewstubStyleTwo;

  /**
   * The three stub proxies come in the order one, three, two, so callers must follow that order,
   * not the numbers in the names.
   */
  public FragmentFirstSubscriptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backImage, ImageView muteMusic, ConstraintLayout rootLayout,
      View shadow, RecyclerView videoRecyclerView, ViewStubProxy viewstubStyleOne,
      ViewStubProxy viewstubStyleThree, ViewStubProxy viewstubStyleTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.muteMusic = muteMusic;
    this.rootLayout = rootLayout;
    this.shadow = shadow;
    this.videoRecyclerView = videoRecyclerView;
    this.viewstubStyleOne = viewstubStyleOne;
    this.viewstubStyleThree = viewstubStyleThree;
    this.viewstubStyleTwo = viewstubStyleTwo;
  }

  /**
   * Written by the subclass's setViewModel and read back by getViewModel; null until set.
   */
  @Nullable
  protected BillingViewModel mViewModel;

  public abstract void setViewModel(@Nullable BillingViewModel viewModel);

  @Nullable
  public BillingViewModel getViewModel() {
    return mViewModel;
  }

}
