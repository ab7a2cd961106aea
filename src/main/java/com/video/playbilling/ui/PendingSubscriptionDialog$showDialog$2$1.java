package com.video.playbilling.ui;

import androidx.lifecycle.Observer;

import kotlin.Metadata;

import com.template.util.widget.ConfirmDialog;

import org.jetbrains.annotations.Nullable;

@Metadata(d1 = {"\u0000\u0017\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0003*\u0001\u0000\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\u0017\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0002H\u0016\u00a2\u0006\u0002\u0010\u0006\u00a8\u0006\u0007"}, d2 = {"com/video/playbilling/ui/PendingSubscriptionDialog$showDialog$2$1", "Landroidx/lifecycle/Observer;", "", "onChanged", "", "t", "(Ljava/lang/Boolean;)V", "play-billing_release"}, mv = {1, 1, 16})
public final class PendingSubscriptionDialog$showDialog$2$1 implements Observer<Boolean> {
    public final ConfirmDialog $dialog;
    
    public PendingSubscriptionDialog$showDialog$2$1(ConfirmDialog $dialog) {
        super();
        this.$dialog = $dialog;
    }
    
    @Override
    public void onChanged(@Nullable Boolean t) {
        if (t != null ? t.booleanValue() : false) {
            $dialog.hide();
        }
    }
}
