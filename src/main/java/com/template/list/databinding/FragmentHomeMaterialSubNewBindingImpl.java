/*
 * Builds the binding for the fragment_home_material_sub_new layout from its inflated tree.
 * mapBindings collects the root and seven id-tagged views into an array, and the private
 * constructor hands them to the abstract superclass as typed fields. The two placeholder stubs are
 * wrapped in proxies linked back to this binding. A synchronized flag word records that a rebind
 * is owed. executeBindings clears that word and forwards pending work to the stubs that are
 * inflated, while the view model itself is only stored.
 */
package com.template.list.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.template.list.R;

import app.binding.variables.BR;

public class FragmentHomeMaterialSubNewBindingImpl extends FragmentHomeMaterialSubNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow this table. For example, no_data_icon is 4, so bindings[4] is cast
        // to YYImageView. Slot 0 is reserved for the root.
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

    public FragmentHomeMaterialSubNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentHomeMaterialSubNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (com.template.util.memoryrecycle.views.YYImageView) bindings[4]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
            , (com.template.list.widget.MultiStatusView) bindings[3]
            );
        // The root ConstraintLayout is kept only in this private field. Its plain tag is cleared
        // once mapping no longer needs it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Linking both proxies to this binding comes before invalidateAll, so stubs inflated later
        // are bound with this binding as their parent.
        this.placeholderLayout.setContainingBinding(this);
        this.placeholderLayoutV2.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2 makes hasPendingBindings true. The lock keeps this write from racing
                // with executeBindings clearing the word on another thread.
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
        // An id other than BR.viewModel leaves the binding unchanged and yields false.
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
        // Only the field changes. Since no flag is raised, this call alone does not make
        // hasPendingBindings true.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the stub bindings run, so a rebind request made meanwhile
            // sets them again instead of being lost.
            mDirtyFlags = 0;
        }
        // A proxy whose stub has not been inflated has a null binding and is skipped.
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
