package com.template.ui;

import androidx.lifecycle.Observer;

import com.template.util.widget.ConfirmDialog;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(d1 = {"\0\u0017\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003*\u0001\0\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\u0017\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0002H\u0016\u00a2\u0006\u0002\u0010\u0006\u00a8\u0006\u0007"}, d2 = {"com/template/ui/ThirdPartyPendingDialog$showDialog$2$2$2$1", "Landroidx/lifecycle/Observer;", "", "onChanged", "", "t", "(Ljava/lang/Boolean;)V", "third-party-billing_release"}, mv = {1, 1, 16})
public final class ThirdPartyPendingDialog$showDialog$2$2$2$1 implements Observer<Boolean> {
    public final ConfirmDialog val$dialog;

    public ThirdPartyPendingDialog$showDialog$2$2$2$1(ConfirmDialog dialog) {
        val$dialog = dialog;
    }

    // Hides the pending dialog once a purchase has been completed
    @Override
    public void onChanged(@Nullable Boolean purchased) {
        if (purchased != null && purchased.booleanValue()) {
            val$dialog.hide();
        }
    }
}
