/*
 * Binds material cards into a RecyclerView and decides what happens when a card is clicked.
 * appendMaterials and replaceMaterials wrap each MaterialItem in a MaterialCardItem with an index
 * and an offset range taken from calcHeight, padding and the index parity, so the setters must run
 * before data is added. convert binds each card and routes its clicks to onMaterialClick, which
 * either shows an intro dialog whose completion opens the editor, or opens it directly, depending
 * on the clicked view and the material's type. trackAndOpenEdit reports an event, asks the edit
 * service to open the material, and closes the current activity when it is already the edit
 * screen.
 */
package com.template.list.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bi.basesdk.pojo.MaterialItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlevia.editapi.service.MaterialEditService;
import com.template.edit.videoeditor.MaterialIntroDialog;
import com.template.list.R;

import app.base.cache.event.report.EncodeConfig;
import app.common.card.model.MaterialCardItem;
import app.sdk.api.util.ActivityContextUtil;
import app.util3.CountryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;

import tv.athena.core.axis.Axis;

import app.klog.api.KLog;
import lib.core.util.toast.ToastUtils;

public class MaterialRecommendRecyclerAdapter extends BaseQuickAdapter<MaterialCardItem, BaseViewHolder> {

    /**
     * When null it is passed on as an empty string; the value "type_holder" turns on the second
     * flag given to bindData.
     */
    @Nullable
    public String type;

    /**
     * Set to false by appendMaterials and true by replaceMaterials, and read by every card bound
     * after that call.
     */
    public boolean showShadow;
    /**
     * Stays -1 until setMFrom is called; it is passed to the intro dialog and to each card's
     * statistics.
     */
    public int mFrom = -1;
    /**
     * Card height and gap used for offsets: with calcHeight 200 and padding 10, index 2 gets
     * 0..200 and index 3 gets 210..410.
     */
    public int calcHeight;
    public int padding;

    public MaterialRecommendRecyclerAdapter() {
        super(R.layout.material_list_item);
    }

    // Static entry used by the intro dialog callback to open the editor
    public static final void openMaterial(MaterialRecommendRecyclerAdapter adapter, Context context, MaterialItem item, int position) {
        adapter.trackAndOpenEdit(context, item, position);
    }

    /**
     * Gains an entry from each of the holder-creation overrides below; replaceMaterials empties
     * it, appendMaterials does not.
     */
    @NonNull
    public List<BaseViewHolder> cacheViewHolder = new ArrayList<>();

    @NonNull
    @Override
    public BaseViewHolder createBaseViewHolder(View view) {
        KLog.wtf("MaterialRecommendRecyclerAdapter", "createBaseViewHolder");
        BaseViewHolder viewHolder = super.createBaseViewHolder(view);
        cacheViewHolder.add(viewHolder);
        return viewHolder;
    }

    @NonNull
    @Override
    public BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        KLog.wtf("MaterialRecommendRecyclerAdapter", "createBaseViewHolder 1");
        BaseViewHolder viewHolder = super.createBaseViewHolder(parent, layoutResId);
        cacheViewHolder.add(viewHolder);
        return viewHolder;
    }

    @NonNull
    public final List<MaterialCardItem> dataList = new ArrayList<>();

    public final void appendMaterials(@NonNull List<MaterialItem> addedList) {
        showShadow = false;
        List<MaterialCardItem> elems = new ArrayList<>();
        for (MaterialItem material : addedList) {
            // Offsets are fixed when items are added, so setCalcHeight and setPadding must be
            // called first. The offset depends only on the parity of the card's index.
            int index = dataList.size() + elems.size();
            int offset = (index % 2) * (calcHeight + padding);
            elems.add(new MaterialCardItem(material, index, offset, offset + calcHeight));
        }
        // dataList is extended before addData so both lists describe the same cards.
        dataList.addAll(elems);
        addData(elems);
    }

    /**
     * Rebuilds every card from index 0, so offsets restart from the first column whatever was
     * shown before.
     */
    public final void replaceMaterials(@NonNull List<MaterialItem> replacedList) {
        showShadow = true;
        dataList.clear();
        cacheViewHolder.clear();
        for (MaterialItem material : replacedList) {
            // dataList.size() is read before the add, so it is the new card's index: the first
            // card gets offset 0.
            int offset = (dataList.size() % 2) * (calcHeight + padding);
            dataList.add(new MaterialCardItem(material, dataList.size(), offset, offset + calcHeight));
        }
        replaceData(dataList);
    }


    /**
     * position is the adapter position recorded at bind time; the value passed on is position
     * minus header count plus one, kept at least 1, so with one header position 3 becomes 3.
     */
    public final void onMaterialClick(final MaterialCardItem materialItem, final int position, final View it) {
        // The material is locked before any dialog and unlocked once only when the dialog
        // completes.
        materialItem.getItem().lockMaterialIfNeed();

        //直接埋点
        reportMaterialShow(materialItem.getItem());

        // With an intro dialog the open decision is deferred to the dialog's completion callback,
        // using the same checks as the direct path below.
        if (materialItem.getItem().getSubscriptionModel().getShowIntroDialog()) {
            int headerLayoutCount = getHeaderLayoutCount();
            MaterialIntroDialog dialog = MaterialIntroDialog.COMPANION.newInstance(
                    materialItem.getItem(),
                    Math.max(1, position - headerLayoutCount + 1),
                    mFrom,
                    this.type != null ? this.type : ""
            );
            // The adapter's context must resolve to a FragmentActivity for the dialog to be shown.
            FragmentActivity activity = ActivityContextUtil.getFragmentActivityFromContext(mContext);
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            dialog.show(supportFragmentManager, "intro dialog");
            dialog.setListener(new MaterialIntroDialog.CompleteListener() {
                @Override
                public void onComplete() {
                    materialItem.getItem().unlockMaterialOnce();
                    // The view id is checked first, so clicks on the make area or make container
                    // open the editor even for position or AI materials.
                    if (it.getId() == R.id.make_click_area||  it.getId() == R.id.make_container) {
                        openMaterial(MaterialRecommendRecyclerAdapter.this,
                                it.getContext(),
                                materialItem.getItem(),
                                Math.max(1, position - getHeaderLayoutCount() + 1));
                    } else if (MaterialItem.TYPE_POSITION.equals(materialItem.getItem().biCateType)) {
                        // position materials are not opened from here
                    } else if (materialItem.getItem().aiType != 0) {
                        // A material with a nonzero aiType is not opened; a toast is shown
                        // instead.
                        ToastUtils.showToast(R.string.not_valid_template);
                    } else {
                        openMaterial(MaterialRecommendRecyclerAdapter.this, it.getContext(), materialItem.getItem(), Math.max(1, position - getHeaderLayoutCount() + 1));
                    }
                }
            });
        } else if (it.getId() == R.id.make_click_area ||  it.getId() == R.id.make_container) {
            int headerLayoutCount = getHeaderLayoutCount();
            trackAndOpenEdit(mContext, materialItem.getItem(), Math.max(1, position - headerLayoutCount + 1));
        } else if (MaterialItem.TYPE_POSITION.equals(materialItem.getItem().biCateType)) {
            // position materials are not opened from here
        } else if (materialItem.getItem().aiType != 0) {
            ToastUtils.showToast(R.string.not_valid_template);
        } else {
            trackAndOpenEdit(it.getContext(), materialItem.getItem(), Math.max(1, position - getHeaderLayoutCount() + 1));
        }
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, @NonNull MaterialCardItem materialCardItem) {
        // Read once at bind time; the click listener keeps this value until the card is bound
        // again.
        int adapterPosition = helper.getAdapterPosition();
        KLog.wtf("MaterialRecommendRecyclerAdapter", "convert");
        CompatMateialCardCell materialCellView = helper.getView(R.id.material_card_cell);

        materialCellView.bindData(materialCardItem.getItem(), "type_holder".equals(this.type), this.showShadow);
        materialCellView.setOnClickListener(it -> {
            // Repeated clicks that CountryUtils treats as duplicates are dropped before any lock,
            // report or open.
            if (CountryUtils.isDuplicateClick()) {
                return;
            }
            onMaterialClick(materialCardItem, adapterPosition, it);
        });
        // For adapter position 0 with one header this gives 0, which Math.max raises to 1.
        int index = adapterPosition - getHeaderLayoutCount() + 1;
        materialCellView.setStatistics(Math.max(1, index), mFrom, this.type != null? type: "", 1);
    }

    public final int getDataSize() {
        return getData().size();
    }


    public final void doNothing() {

    }

    /**
     * The event is reported even when no edit service is registered. Keys 4, 6 and 7 are added
     * only when their fields are non-null, and key 5 only when the billing service is found.
     */
    public final void trackAndOpenEdit(Context mContext, MaterialItem materialItem, int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key1", materialItem.biId);
        params.put("key2", materialItem.needPay() ? "1" : "0");

        if (materialItem.blStrategy != null) {
            params.put("key4", materialItem.blStrategy);
        }
        if (materialItem.dispatchId != null) {
            params.put("key6", materialItem.dispatchId);
        }
        if (materialItem.strategy != null) {
            params.put("key7", materialItem.strategy);
        }
        IBillingService billingService = Axis.Companion.getService(IBillingProxyService.class);
        if(billingService != null) {
            params.put("key5", billingService.isPurchased() ? "1" : "0");
        }

        EncodeConfig.getInstance().reportEvent("20000", "0002", params);
        MaterialEditService service = Axis.Companion.getService(MaterialEditService.class);
        if(service != null) {
            service.gotoMaterialEdit(mContext, materialItem);
        }

        // Checked after gotoMaterialEdit; if the given context is already the edit activity it is
        // finished, and only when it is an Activity.
        MaterialEditService editService = Axis.Companion.getService(MaterialEditService.class);
        boolean isEdit = editService != null ? editService.isMaterialEditActivity(mContext) : false;
        if(isEdit ) {
            if(mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }

    //统计上报
    public final void reportMaterialShow(MaterialItem materialItem) {
        // With a null material only the billing key can be filled, and the event is still
        // reported.
        HashMap<String, String> params = new HashMap<>();
        if(materialItem != null) {
            params.put("key1", materialItem.biId);
            params.put("key2", materialItem.needPay() ? "1" : "0");

            if (materialItem.blStrategy != null) {
                params.put("key4", materialItem.blStrategy);
            }
            if (materialItem.dispatchId != null) {
                params.put("key6", materialItem.dispatchId);
            }
            if (materialItem.strategy != null) {
                params.put("key7", materialItem.strategy);
            }
        }
        IBillingService billingService = Axis.Companion.getService(IBillingProxyService.class);
        if(billingService != null) {
            params.put("key5", billingService.isPurchased() ? "1" : "0");
        }

        EncodeConfig.getInstance().reportEvent("20000", "0009", params);
    }

    /**
     * Only cards added after this call use the new height; existing cards keep their offsets.
     */
    public final void setCalcHeight(int calcHeight) {
        this.calcHeight = calcHeight;
    }

    /**
     * Affects the dialogs opened and the statistics set by bindings after this call.
     */
    public final void setMFrom(int mFrom) {
        this.mFrom = mFrom;
    }

    public final void setPadding(int padding) {
        this.padding = padding;
    }

    // The adapter keeps no reference to the list
    public final void setRecyclerView(@Nullable RecyclerView recyclerView) {
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The position may be unknown (negative) when the holder is attached, hence the range
        // check before using it.
        int adapterPosition = holder.getAdapterPosition();
        KLog.wtf("MaterialRecommendRecyclerAdapter", "onViewAttachedToWindow: " + holder.getAdapterPosition() + ", " + holder.getLayoutPosition());
        // This guard keeps unknown positions and positions past the end of the data from being read.
        if (adapterPosition >= 0 && getData().size() > adapterPosition) {
            // The item view's content description is set to its adapter position as text.
            holder.itemView.setContentDescription(String.valueOf(adapterPosition));
            MaterialCardItem elemt = getData().get(adapterPosition);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        KLog.wtf("MaterialRecommendRecyclerAdapter", "-------onViewDetachedFromWindow: " + holder.getAdapterPosition() + ", " + holder.getLayoutPosition());
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        KLog.wtf("MaterialRecommendRecyclerAdapter", "onCreateViewHolder");
        // Holders created here are recorded in cacheViewHolder like those from the other creation
        // overrides.
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        cacheViewHolder.add(holder);
        return holder;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        KLog.wtf("MaterialRecommendRecyclerAdapter", "onCreateDefViewHolder");
        // Holders from the default creation path are recorded as well.
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        cacheViewHolder.add(holder);
        return holder;
    }

    public static final class Constants {
    }
}
