/*
 * Builds the first subscription fragment binding from an inflated view tree and tracks whether a
 * rebind is due. mapBindings fills an 8-slot array with the root and seven id-tagged views, and
 * the second constructor casts those slots into the superclass fields. invalidateAll at the end of
 * construction schedules the first rebind. executeBindings clears the flags and passes the rebind
 * on to inflated stubs, while the viewmodel variable is only stored.
 */
package com.video.proxy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.video.proxy.R;

import com.video.proxy.BR;

public class FragmentFirstSubscriptionBindingImpl extends FragmentFirstSubscriptionBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is reserved for the root, so seven ids plus the root give the 8 passed to
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.video_recyclerview, 1);
    sViewsWithIds.put(R.id.shadow, 2);
    sViewsWithIds.put(R.id.viewstub_style_one, 3);
    sViewsWithIds.put(R.id.viewstub_style_two, 4);
    sViewsWithIds.put(R.id.viewstub_style_three, 5);
    sViewsWithIds.put(R.id.back_image, 6);
    sViewsWithIds.put(R.id.mute_music, 7);
  }

  // non-zero while a rebind is pending
  public long mDirtyFlags = -1L;

  public FragmentFirstSubscriptionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  public FragmentFirstSubscriptionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass parameter order, so viewstubStyleThree takes slot 5 before
    // viewstubStyleTwo takes slot 4; slot 0, the root, becomes rootLayout.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.view.View) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
        );
    // rootLayout is the root view here; its layout tag is cleared before setRootTag attaches this
    // binding to it.
    this.rootLayout.setTag(null);
    this.viewstubStyleOne.setContainingBinding(this);
    this.viewstubStyleThree.setContainingBinding(this);
    this.viewstubStyleTwo.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value makes hasPendingBindings return true.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean variableSet = true;
      if (BR.viewmodel == variableId) {
        setViewModel((com.video.proxy.viewmodel.BillingViewModel) variable);
      }
      else {
        variableSet = false;
        }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.video.proxy.viewmodel.BillingViewModel ViewModel) {
    // Stores the reference only; nothing is marked dirty, so no view is updated by it.
    this.mViewModel = ViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no field change ever triggers a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Clearing before the stub work means an invalidateAll during it leaves a fresh pending
      // flag.
      mDirtyFlags = 0;
    }
    androidx.databinding.ViewStubProxy viewstubStyleOne = this.viewstubStyleOne;
    // A stub is visited only once it has been inflated with a binding of its own.
    if (viewstubStyleOne.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(viewstubStyleOne.getBinding());
      }
    androidx.databinding.ViewStubProxy viewstubStyleThree = this.viewstubStyleThree;
    if (viewstubStyleThree.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(viewstubStyleThree.getBinding());
      }
    androidx.databinding.ViewStubProxy viewstubStyleTwo = this.viewstubStyleTwo;
    if (viewstubStyleTwo.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(viewstubStyleTwo.getBinding());
      }
  }
}
