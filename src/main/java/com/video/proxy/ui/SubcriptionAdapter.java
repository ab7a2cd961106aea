package com.video.proxy.ui;

import android.view.View;

import androidx.core.content.ContextCompat;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.video.proxy.R;
import com.video.proxy.data.BillingProxyConfig;

import framework.base.util.log.Logger;

import core.billing.sku.model.ProductItem;

import java.util.List;

import kotlin.text.Regex;

import mt.database.entity.AugmentedSkuDetails;
import mt.service.billing.anno.SubscriptionPeriod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
        d1 = {"\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0010 \n\u0002\b\u0003\u0018\0 \"2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0002\"#B\u0005\u00a2\u0006\u0002\u0010\u0004J\u001c\u0010\u0019\u001a\u00020\u001a2\b\u0010\u001b\u001a\u0004\u0018\u00010\u00032\b\u0010\u001c\u001a\u0004\u0018\u00010\u0002H\u0014J\u000e\u0010\u001d\u001a\u00020\u001a2\u0006\u0010\u001e\u001a\u00020\fJ\u0018\u0010\u001f\u001a\u00020\u001a2\u000e\u0010 \u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010!H\u0016R\u001c\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001a\u0010\u0011\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\u000e\u0010\u0017\u001a\u00020\u0018X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006$"},
        d2 = {"Lcom/video/proxy/ui/SubcriptionAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lmt/database/entity/AugmentedSkuDetails;", "Lcom/chad/library/adapter/base/BaseViewHolder;", "()V", "listener", "Lcom/video/proxy/ui/SubcriptionAdapter$ISubSelectListener;", "getListener", "()Lcom/video/proxy/ui/SubcriptionAdapter$ISubSelectListener;", "setListener", "(Lcom/video/proxy/ui/SubcriptionAdapter$ISubSelectListener;)V", "oldSelectIndex", "", "getOldSelectIndex", "()I", "setOldSelectIndex", "(I)V", "selectSku", "", "getSelectSku", "()Ljava/lang/String;", "setSelectSku", "(Ljava/lang/String;)V", "skuTitleAppNameRegex", "Lkotlin/text/Regex;", "convert", "", "helper", "item", "performClick", "pos", "setNewData", "data", "", "Companion", "ISubSelectListener", "billing-proxy_release"},
        mv = {1, 1, 16}
)
public final class SubcriptionAdapter extends BaseQuickAdapter<AugmentedSkuDetails, BaseViewHolder> {
    @NotNull
    public String selectSku;
    public int oldSelectIndex;
    @Nullable
    public SubcriptionAdapter.ISubSelectListener listener;

    public final void setSelectSku(@NotNull String selectSku) {
        this.selectSku = selectSku;
    }

    public final int getOldSelectIndex() {
        return this.oldSelectIndex;
    }

    @Override
    public void setNewData(@Nullable List<AugmentedSkuDetails> data) {
        super.setNewData(data);
        if (data != null) {
            int nextIndex = 0;

            for (Object item : data) {
                int index = nextIndex++;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                if (((AugmentedSkuDetails) item).isDefault()) {
                    this.oldSelectIndex = index;
                }
            }
        }

    }

    @Nullable
    public final SubcriptionAdapter.ISubSelectListener getListener() {
        return this.listener;
    }

    public final void setListener(@Nullable SubcriptionAdapter.ISubSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(@Nullable BaseViewHolder helper, @Nullable AugmentedSkuDetails item) {
        // Google Pay items cannot be shown without their original SKU JSON
        if ((item != null ? item.getOriginalJson() : null) == null
                && Intrinsics.areEqual(item != null ? item.getPayType() : null, "googlepay")) {
            return;
        }
        boolean isGooglePay = Intrinsics.areEqual(item != null ? item.getPayType() : null, "googlepay");
        if (isGooglePay) {
            ProductItem skuDetails = new ProductItem(item.getOriginalJson());
            Logger.debug("SubcriptionAdapter", "skuDetails = " + skuDetails.getSkuDetails() + ", price = " + skuDetails.getPrice() + " d price = " + skuDetails.getDiscountPrice());
            String title;
            if (Intrinsics.areEqual(item.getSku(), this.selectSku) && Intrinsics.areEqual(item.getType(), "subs")) {
                title = this.mContext.getString(R.string.sub_free_trial);
            } else {
                title = skuDetails.getPriceText() + SubscriptionPeriod.Companion.toString(this.mContext, skuDetails.getPeriod());
            }

            if (helper != null) {
                helper.setText(R.id.sub_title, title);
            }

            if (Intrinsics.areEqual(item.getSku(), this.selectSku) && item.isDefault()
                    && Intrinsics.areEqual(item.getType(), "subs")) {
                String description;
                if (BillingProxyConfig.INSTANCE.islegal()) {
                    description = this.mContext.getString(R.string.purchase_content_legal1) + skuDetails.getPriceText()
                            + SubscriptionPeriod.Companion.toString(this.mContext, skuDetails.getPeriod()) + "."
                            + this.mContext.getString(R.string.purchase_content_legal2);
                } else {
                    description = this.mContext.getString(R.string.purchase_content);
                }

                if (helper != null) {
                    helper.setText(R.id.sub_description, description);
                }

                if (helper != null) {
                    helper.setGone(R.id.sub_description, true);
                }
            } else if (helper != null) {
                helper.setGone(R.id.sub_description, false);
            }
        } else {
            if (item != null) {
                if (item.getTitle() != null) {
                    if (helper != null) {
                        helper.setText(R.id.sub_title, item.getPrice() + item.getTitle());
                    }
                } else if (helper != null) {
                    helper.setText(R.id.sub_title, item.getCurrency() + ":" + item.getPrice());
                }
            }

            if (item != null && item.isDefault()) {
                if (helper != null) {
                    helper.setText(R.id.sub_description, item.getDescription());
                }

                if (helper != null) {
                    CharSequence description = item.getDescription();
                    boolean hasDescription = description != null && description.length() > 0;
                    helper.setGone(R.id.sub_description, hasDescription);
                }
            } else if (helper != null) {
                helper.setGone(R.id.sub_description, false);
            }
        }

        if (item != null && item.isDefault()) {
            if (helper != null) {
                helper.setImageDrawable(R.id.choose_image, ContextCompat.getDrawable(this.mContext, R.drawable.ic_icon_purchase_select));
            }

            if (helper != null) {
                helper.setTextColor(R.id.sub_title, ContextCompat.getColor(this.mContext, R.color.text_select));
            }

            if (helper != null) {
                helper.setBackgroundRes(R.id.item_bg, R.drawable.sub_item_bg);
            }

            if (helper != null) {
                helper.setTextColor(R.id.sub_description, ContextCompat.getColor(this.mContext, R.color.dark));
            }

            if (helper != null) {
                String discount = item.getDiscount();
                helper.setGone(R.id.sub_save_image, discount != null && discount.length() > 0);
            }

            if (helper != null) {
                String discount = item.getDiscount();
                helper.setGone(R.id.sub_save_text, discount != null && discount.length() > 0);
            }

            if (helper != null) {
                String discount = item.getDiscount();
                helper.setGone(R.id.sub_discount, discount != null && discount.length() > 0);
            }

            if (helper != null) {
                String discount = item.getDiscount();
                helper.setText(R.id.sub_discount, discount == null ? "" : discount);
            }
        } else {
            if (helper != null) {
                helper.setBackgroundColor(R.id.item_bg, 0);
            }

            if (helper != null) {
                helper.setImageDrawable(R.id.choose_image, ContextCompat.getDrawable(this.mContext, R.drawable.ic_icon_purchase_unselect));
            }

            if (helper != null) {
                helper.setTextColor(R.id.sub_title, ContextCompat.getColor(this.mContext, R.color.text_unselect));
            }

            if (helper != null) {
                helper.setTextColor(R.id.sub_description, ContextCompat.getColor(this.mContext, R.color.text_unselect));
            }

            if (helper != null) {
                helper.setGone(R.id.sub_save_image, false);
            }

            if (helper != null) {
                helper.setGone(R.id.sub_save_text, false);
            }

            if (helper != null) {
                helper.setGone(R.id.sub_discount, false);
            }
        }

        if (helper != null) {
            View itemView = helper.itemView;
            if (itemView != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        int pos = helper.getLayoutPosition();
                        SubcriptionAdapter.this.performClick(pos);
                        SubcriptionAdapter.ISubSelectListener selectListener = SubcriptionAdapter.this.getListener();
                        if (selectListener != null) {
                            selectListener.onSkuSelected(item);
                        }

                    }
                });
            }
        }
    }

    public final void performClick(int pos) {
        AugmentedSkuDetails clicked = CollectionsKt.getOrNull(this.mData, pos);
        if (clicked != null && !clicked.isDefault()) {
            AugmentedSkuDetails selected = CollectionsKt.getOrNull(this.mData, pos);
            if (selected != null) {
                selected.setDefault(true);
            }

            this.notifyItemChanged(pos);
            if (this.oldSelectIndex != -1) {
                AugmentedSkuDetails previous = CollectionsKt.getOrNull(this.mData, this.oldSelectIndex);
                if (previous != null) {
                    previous.setDefault(false);
                }

                this.notifyItemChanged(this.oldSelectIndex);
            }

            this.oldSelectIndex = pos;
        }

    }

    static {
        new SubcriptionAdapter.Companion((DefaultConstructorMarker) null);
    }

    public SubcriptionAdapter() {
        super(R.layout.item_sub);
        this.selectSku = "";
        this.oldSelectIndex = -1;
        new Regex("(?> \\(.+?\\))$");
    }

    public interface ISubSelectListener {
        void onSkuSelected(@Nullable AugmentedSkuDetails item);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
