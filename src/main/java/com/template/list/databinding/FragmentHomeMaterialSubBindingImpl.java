/*
 * Connects the views of one fragment layout to the fields of its binding superclass, and keeps a
 * flag word that tracks pending rebinds. The public constructor has mapBindings walk the view tree
 * into an eight-slot array. The private constructor casts those slots into typed views and wraps
 * slots 5 and 6 as ViewStub proxies. invalidateAll marks the binding dirty and requests a rebind.
 * executeBindings later clears the flags and runs pending bindings on whichever stubs have been
 * inflated.
 */
package com.template.list.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.template.list.R;

import app.binding.variables.BR;

public class FragmentHomeMaterialSubBindingImpl extends FragmentHomeMaterialSubBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id maps to its slot in the array that mapBindings fills, and slot 0 is the
        // root, which needs no entry. For example, refresh_layout maps to 1, so bindings[1]
        // becomes the SmartRefreshLayout handed to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.material_recycler_view, 2);
        sViewsWithIds.put(R.id.reload_view, 3);
        sViewsWithIds.put(R.id.no_data_icon, 4);
        sViewsWithIds.put(R.id.placeholder_layout, 5);
        sViewsWithIds.put(R.id.placeholder_layout_v2, 6);
        sViewsWithIds.put(R.id.memory_pan, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentHomeMaterialSubBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 8 must cover the highest slot, 7, plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentHomeMaterialSubBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is watched, which is why onFieldChange returns
        // false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (com.template.util.memoryrecycle.views.YYImageView) bindings[4]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
            , (com.template.list.widget.MultiStatusView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Each stub proxy gets this binding as its container, which it uses to bind the stub's
        // layout once the stub is inflated.
        this.placeholderLayout.setContainingBinding(this);
        this.placeholderLayoutV2.setContainingBinding(this);
        // All fields are assigned before setRootTag records this binding on the root view and
        // invalidateAll schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending. After this line, hasPendingBindings returns
                // true until executeBindings resets the word to 0.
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
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the view model id is accepted. For any other id the value is ignored and false is
        // returned.
        if (BR.viewModel == variableId) {
            setViewModel((com.template.list.home.HomeMaterialSubViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.template.list.home.HomeMaterialSubViewModel ViewModel) {
        // Only stores the reference. No dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub is inflated, so only inflated stubs have their
        // pending bindings run.
        if (placeholderLayout.getBinding() != null) {
            executeBindingsOn(placeholderLayout.getBinding());
        }
        if (placeholderLayoutV2.getBinding() != null) {
            executeBindingsOn(placeholderLayoutV2.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
