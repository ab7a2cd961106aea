package com.template.ui;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.template.util.widget.ConfirmDialog;
import com.yy.thirdpartybilling.R;

import java.util.HashMap;

@Metadata(d1 = {"\u0000 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\0 \t2\u00020\u0001:\u0001\tB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b\u00a8\u0006\n"}, d2 = {"Lcom/template/ui/ThirdPartyRepayDialog;", "Lcom/template/util/widget/ConfirmDialog;", "()V", "showDialog", "", "activity", "Landroidx/fragment/app/FragmentActivity;", "msg", "", "Companion", "third-party-billing_release"}, mv = {1, 1, 16})
public final class ThirdPartyRepayDialog extends ConfirmDialog {
    public HashMap _$_findViewCache;

    static {
        new Companion(null);
    }
    
    public final void showDialog(@org.jetbrains.annotations.NotNull()
    androidx.fragment.app.FragmentActivity activity, @org.jetbrains.annotations.NotNull()
    java.lang.String msg) {
        new ConfirmDialog.Builder().title(msg).canceledOnTouchOutside(false)
                .confirmText(activity.getString(R.string.repay)).cancelText(activity.getString(R.string.i_m_not_sure))
                .confirmListener(new ThirdPartyRepayDialog$showDialog$1(activity)).build().show(activity);
    }
    
    public void _$_clearFindViewByIdCache() {
        HashMap _$_findViewCache = this._$_findViewCache;
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
    
    public ThirdPartyRepayDialog() {
        super();
    }
    
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
