package com.template.ui;

import com.template.util.widget.ConfirmDialog;

import kotlin.Metadata;

import mt.database.entity.OrderInfo;

@Metadata(d1 = {"\0\u0011\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0*\u0001\0\b\n\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H\u0016\u00a8\u0006\u0004\u00b8\u0006\0"}, d2 = {"com/template/ui/ThirdPartyPendingDialog$showDialog$2$2$1", "Lcom/template/util/widget/ConfirmDialog$Builder$ConfirmListener;", "onConfirm", "", "third-party-billing_release"}, mv = {1, 1, 16})
public final class ThirdPartyPendingDialog$showDialog$2$$special$$inlined$also$lambda$1
        extends ConfirmDialog.Builder.ConfirmListener {
    public final OrderInfo $it;
    public final ThirdPartyPendingDialog$showDialog$2 this$0;

    public ThirdPartyPendingDialog$showDialog$2$$special$$inlined$also$lambda$1(OrderInfo orderInfo,
            ThirdPartyPendingDialog$showDialog$2 outer) {
        super();
        $it = orderInfo;
        this$0 = outer;
    }

    @Override
    public void onConfirm() {
        ThirdPartyPendingDialog.access$dealSku(this$0.this$0, this$0.val$activity, $it);
    }
}
