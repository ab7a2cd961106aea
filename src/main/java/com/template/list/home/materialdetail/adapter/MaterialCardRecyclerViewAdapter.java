/*
 * RecyclerView adapter that binds MaterialItem entries into card cells and routes taps either to a
 * subscription page or to a material editing screen, reporting a statistics event before each edit
 * launch. The setNewData and addData overrides each recompute, over the whole list, whether cells
 * show a type tag. The two type-based constructors use the mv card layout, a fixed 1.776
 * height/width ratio and a shared VideoPreviewView; the player is created when the adapter
 * attaches to a RecyclerView and released on detach. The third constructor uses the plain card
 * layout and gets no player. A FragmentPermissHelper, when set, gates the new edit launch behind a
 * storage permission request.
 */
package com.template.list.home.materialdetail.adapter;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bi.basesdk.pojo.MaterialItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.ixlevia.editapi.service.MaterialEditService;
import com.template.list.R;
import com.template.list.widget.MaterialCardCellLayoutMv;
import com.template.list.widget.VideoPreviewView;

import base.biz.billing.bi.util.BillingBiUtils;
import base.biz.material.edit.MaterialEditLauncher;
import base.biz.material.widget.MaterialCardCell;
import base.biz.utils.ClickUtils;
import base.biz.utils.ContextUtils;
import base.biz.utils.permission.FragmentPermissHelper;
import base.biz.utils.permission.PermissionCallback;
import base.shared.page.jump.EditJumpHelper;
import base.stat.core.event.report.StatReporter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mt.service.billing.BillingIntent;
import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;

import ext.billing.intent.BillingIntentBuilder;

import tv.athena.core.axis.Axis;

import lib.core.log.api.Logger;
import lib.core.ui.toast.ToastUtils;

/**
 * 作品 RV adapter
 *
 */

public class MaterialCardRecyclerViewAdapter extends BaseQuickAdapter<MaterialItem, BaseViewHolder> {
    private Context mContext;
    private ItemClickListener mOnClickListener;
    private boolean mShowTypeTag = false;
    private boolean isCustomMaterial = false;
    public static String reportSearchKeyword = "";
    /**
     * Passed to MaterialEditLauncher and to mv cell statistics. It is set through setFrom and
     * defaults to 0.
     */
    private int from = 0;
    private static final String MATERIAL_CELL_H_W_RATIO = "material_cell_h_w_ratio";
    /**
     * Height/width ratio applied to a cell once, when its holder is first created. The type-based
     * constructors replace it with 1.776.
     */
    private float cellHWRatioFromServer = 1.403F;
    private String mTabType = "";
    /**
     * One preview player shared by every mv cell. It is non-null only between attaching to and
     * detaching from a RecyclerView, and only with the mv layout.
     */
    private VideoPreviewView player = null;
    private boolean isSupportPlayer = false;

    public void setFrom(int from) {
        this.from = from;
    }

    private String getFrom() {
        return "26";
    }


    public interface ItemClickListener {
        void onItemClick(MaterialItem item);
    }

    public MaterialCardRecyclerViewAdapter(Context context, int type) {
        // 修改cell layout
        super(getItemLayoutIdWapper(type));
        this.mContext = context;
        this.isCustomMaterial = false;
        fixedellHWRatio(type);
    }

    public MaterialCardRecyclerViewAdapter(Context context, int type, String tab) {
        // 修改cell layout
        super(getItemLayoutIdWapper(type));
        this.mContext = context;
        this.isCustomMaterial = false;
        fixedellHWRatio(type);
        mTabType = tab;
    }

    /**
     * The type argument is not read. Any type yields ratio 1.776 and marks the adapter as
     * player-capable.
     */
    private void fixedellHWRatio(int type) {
        //写死H/W为1.776
        this.cellHWRatioFromServer = 1.776F;
        isSupportPlayer = true;
    }

    /**
     * Returns the mv layout whatever the type. installPlayer later compares mLayoutResId against
     * this layout.
     */
    private static int getItemLayoutIdWapper(int type) {
        return R.layout.material_list_card_single_item_layout_mv;
    }

    /**
     * Uses the plain card layout and does not read layoutResId. Because installPlayer checks for
     * the mv layout, no player is created, and isSupportPlayer stays false.
     */
    public MaterialCardRecyclerViewAdapter(Context context, int layoutResId, boolean isCustomMaterial) {
        super(R.layout.material_list_card_single_item_layout);
        mContext = context;
        this.isCustomMaterial = isCustomMaterial;
    }

    /**
     * Shows the tag only when the list mixes kinds. It is hidden when every item is video, every
     * item is gif, or every item is one of the two. Example: 2 video plus 1 gif gives 3 == size,
     * so the tag is hidden; 2 video plus 1 other type shows it. Null items count toward size but
     * toward neither kind. An empty list hides the tag, and a null list leaves the flag unchanged.
     */
    private void checkMaterialTypeTagShow(List<MaterialItem> items) {
        if (items != null) {
            int size = items.size();
            int videoCount = 0;
            int gifCount = 0;
            for (MaterialItem item : items) {
                if (item != null) {
                    if ("video".equalsIgnoreCase(item.biCateType)) {
                        videoCount++;
                    } else if ("gif".equalsIgnoreCase(item.biCateType)) {
                        gifCount++;
                    }
                }
            }
            mShowTypeTag = gifCount != size && videoCount != size && (gifCount + videoCount) != size;
        }
    }

    @Override
    public void setNewData(@Nullable List<MaterialItem> data) {
        super.setNewData(data);
        // Runs after super so the tag reflects the list just set. The addData overloads pass
        // getData(), so the whole list decides, not only the added part.
        checkMaterialTypeTagShow(data);
    }

    public void addData(@NonNull List<MaterialItem> newData) {
        super.addData(newData);
        checkMaterialTypeTagShow(getData());
    }

    public void addData(int position, @NonNull List<MaterialItem> newData) {
        super.addData(position, newData);
        checkMaterialTypeTagShow(getData());
    }

    @Override
    public void addData(int position, @NonNull MaterialItem data) {
        super.addData(position, data);
        checkMaterialTypeTagShow(getData());
    }

    @Override
    public void convert(BaseViewHolder helper, MaterialItem item) {
        // Adapter position counts header rows. It is later turned into a 1-based rank by
        // subtracting the header count and adding 1; for example, position 3 with 1 header gives
        // rank 3.
        int position = helper.getAdapterPosition();
        View itemView = helper.convertView;
        CellHolder cellHolder;
        // The CellHolder is cached in the item view's tag, so the cell lookup and setRatio run
        // once per view rather than on every bind.
        if (itemView.getTag() instanceof CellHolder) {
            cellHolder = (CellHolder) itemView.getTag();
        } else {
            cellHolder = new CellHolder(itemView);
            itemView.setTag(cellHolder);
            Logger.info("jdoe", "cellHWRatioFromServer: %s", cellHWRatioFromServer);
            ((MaterialCardCell) cellHolder.cellView).setRatio(cellHWRatioFromServer);
        }
        ((MaterialCardCell)cellHolder.cellView).setPlaceholderImage(R.drawable.video_placeholder);
        ((MaterialCardCell)cellHolder.cellView).bindData(item, mShowTypeTag);
        CellHolder finalCellHolder = cellHolder;
        // A new listener replaces the old one on each bind, so it uses the item and position
        // captured at the latest bind.
        cellHolder.cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps within ClickUtils' fast-click window are ignored.
                if (ClickUtils.isFastClick()) return;
                IBillingService billingService = Axis.Companion.getService(IBillingProxyService.class);
                // A user without a purchase who taps an item flagged to show in the pro section
                // goes to the subscription page, with from "1" and a bi source derived from the
                // item. Nothing else runs and the item listener is not called.
                if (billingService != null && !billingService.isPurchased() && item.getSubscriptionModel().getShowInProItem()) {
                    BillingIntentBuilder builder = new BillingIntentBuilder();
                    builder.setFrom("1");
                    builder.setFromBi(BillingBiUtils.getFromBi(item));
                    BillingIntent billingIntent = builder.build();
                    billingService.gotoSubActivity(mContext, billingIntent);
                    return;
                }
                // Taps whose view id is the make area or its container take the new edit flow. All
                // other taps take the older path and then notify the item listener.
                if (view.getId() == R.id.make_click_area || view.getId() == R.id.make_container) {
                    int headerSize = getHeaderLayoutCount();
                    // Math.max clamps the rank to at least 1. For example, position 0 with 2
                    // headers gives -1, which is reported as 1.
                    toNewMaterialEditActivity(mContext, item, Math.max(1, position - headerSize + 1), view.getId(), finalCellHolder.cellView);
                } else {
                    // Items in the position category open nothing, and items with a nonzero aiType
                    // only show a toast. Both still reach the listener below.
                    if (item != null && (MaterialItem.TYPE_POSITION.equals(item.biCateType))) {
                    } else if (item.aiType != 0) {
                        ToastUtils.show(R.string.not_valid_template);
                    } else {
                        int headerSize = getHeaderLayoutCount();
                        jump2MaterialEditActivity(item, Math.max(1, position - headerSize + 1));
                    }
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(item);
                    }
                }}});
        // Only mv cells receive the shared player and statistics. The player passed here is null
        // when the adapter is not attached.
        if (cellHolder.cellView instanceof MaterialCardCellLayoutMv) {
            ((MaterialCardCellLayoutMv)cellHolder.cellView).attachPlayer(player);
            int headerSize = getHeaderLayoutCount();
            ((MaterialCardCellLayoutMv)cellHolder.cellView).setStatistics(Math.max(1, position - headerSize + 1), this.from, mTabType, 0);
        }
    }

    public boolean isAdapterSupportPlayer() {
        return isSupportPlayer;
    }

    /**
     * @param id template material id
     * @param position Math.max(1, position - headerSize + 1)
     */
    private void jump2MaterialEditActivity(MaterialItem id, int position) {
        // Builds the same statistics parameters as toNewMaterialEditActivity. key1 is the id and
        // key2 the pay flag. key4, key6 and key7 are added only when the strategy fields are
        // non-null, and key5 holds purchase state only when the billing service is available.
        if (id != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("key1", id.biId);
            params.put("key2", id.needPay() ? "1" : "0");

            String blStrategy = id.blStrategy;
            if (blStrategy != null) {
                params.put("key4", blStrategy);
            }
            String dispatchId = id.dispatchId;
            if (dispatchId != null) {
                params.put("key6", dispatchId);
            }
            String strategy = id.strategy;
            if (strategy != null) {
                params.put("key7", strategy);
            }
            boolean isPurchased = false;
            IBillingService billingService = Axis.Companion.getService(IBillingProxyService.class);
            if (billingService != null) {
                isPurchased = billingService.isPurchased();
                params.put("key5", !isPurchased ? "0" : "1");
            }
            StatReporter.getInstance().reportEvent("20000", "0002", params);
            // toMaterialEditActivity reads only the context and item, so the id2 value chosen by
            // this preview-image check does not change where the user goes.
            if (!TextUtils.isEmpty(id.biPreviewImg)) {
                toMaterialEditActivity(mContext,id, null, position);
            } else {
                toMaterialEditActivity(mContext,id, id.biId, position);
            }
            // Tells EditJumpHelper an edit jump happened, after the launch call returns.
            EditJumpHelper.getInstance().onJumpToEdit();
        }
    }

    /**
     * Holds the material_card_cell view of an item layout. An instance is stored as the item
     * view's tag and reused on rebinding.
     */
    public static class CellHolder {
        public View cellView;

        public CellHolder(View itemView) {
            cellView = itemView.findViewById(R.id.material_card_cell);
        }
    }

    private void toMaterialEditActivity(Context context, MaterialItem id,String id2,int photoCursor) {
        // The service is used without a null check, so MaterialEditService must be registered with
        // Axis. id2 and photoCursor are not read.
        final MaterialEditService editService = Axis.Companion.getService(MaterialEditService.class);
        editService.gotoMaterialEdit(context,id);
    }

    private void toNewMaterialEditActivity(Context context, MaterialItem materialItem, int position, int viewId, View vhView) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key1", materialItem.biId);
        params.put("key2", materialItem.needPay() ? "1" : "0");

        String blStrategy = materialItem.blStrategy;
        if (blStrategy != null) {
            params.put("key4", blStrategy);
        }
        String dispatchId = materialItem.dispatchId;
        if (dispatchId != null) {
            params.put("key6", dispatchId);
        }
        String strategy = materialItem.strategy;
        if (strategy != null) {
            params.put("key7", strategy);
        }
        boolean isPurchased = false;
        IBillingService billingService = Axis.Companion.getService(IBillingProxyService.class);
        if (billingService != null) {
            isPurchased = billingService.isPurchased();
            params.put("key5", !isPurchased ? "0" : "1");
        }
        StatReporter.getInstance().reportEvent("20000", "0002", params);
        // On API 23 and above with a helper set, the launch waits for WRITE_EXTERNAL_STORAGE to be
        // granted, and a denial does nothing. Otherwise the editor opens at once. Both branches
        // pass the constant 1 and the from and tab values to MaterialEditLauncher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fragmentPermissHelper != null) {
            fragmentPermissHelper.requestPermission(new PermissionCallback() {
                @Override
                public void onDenied() {

                }

                @Override
                public void onGranted() {
                    MaterialEditLauncher.INSTANCE.launch(context, materialItem, position,
                            1, from, mTabType);
                    EditJumpHelper.getInstance().onJumpToEdit();
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            MaterialEditLauncher.INSTANCE.launch(context, materialItem, position,
                    1, from, mTabType);
            EditJumpHelper.getInstance().onJumpToEdit();
        }
    }

    public void setOnClickListener(ItemClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        // The position counts header rows but is checked against the data list size. Each
        // getMaterialList call builds a new copy.
        if (position >= 0 && getMaterialList().size() > position) {
            holder.itemView.setContentDescription(String.valueOf(position));
            MaterialItem item = getMaterialList().get(position);
        }
    }

    /**
     * Repeats the base adapter's load-more failure handling by reflection. It clears the
     * superclass's private mLoading flag and, for a SimpleLoadMoreView, sets the fail status. It
     * then refreshes the load-more row only while the context is valid. With no load-more view it
     * returns before touching anything.
     */
    @Override
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        try {
            Field field = MaterialCardRecyclerViewAdapter.class.getSuperclass().getDeclaredField("mLoading");
            field.setAccessible(true);
            field.set(this, false);
            field = MaterialCardRecyclerViewAdapter.class.getSuperclass().getDeclaredField("mLoadMoreView");
            field.setAccessible(true);
            Object loadMoreView = field.get(this);

            if (loadMoreView instanceof SimpleLoadMoreView) {
                ((SimpleLoadMoreView)loadMoreView).setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
            }
        } catch (Exception e) {
            // A missing field or access failure is logged, and the row refresh below still runs.
            Logger.error(BaseQuickAdapter.TAG, "loadMoreFail", e);
        }
        if(mContext != null && ContextUtils.isValid(mContext))
            notifyItemChanged(getLoadMoreViewPosition());
    }

    public List<MaterialItem> getMaterialList() {
        // Returns a shallow copy, so changing the returned list does not alter the adapter's data.
        return new ArrayList<MaterialItem>(getData());
    }

    /**
     * Optional; while null, the new edit launch skips the permission request.
     */
    private FragmentPermissHelper fragmentPermissHelper;

    public void setFragmentPermissHelper(FragmentPermissHelper fragmentPermissHelper) {
        this.fragmentPermissHelper = fragmentPermissHelper;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A new player is created on each attachment, and only for the mv layout.
        installPlayer();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops, detaches and drops the player, so a later attach builds a fresh one.
        uninstallPlayer();
    }

    private void installPlayer() {
        if (mLayoutResId == R.layout.material_list_card_single_item_layout_mv) {
            player = new VideoPreviewView(mContext);
        }
    }

    private void uninstallPlayer() {
        if (player != null) {
            player.stop();
            player.detach();
            player = null;
        }
    }

    /**
     * On hide, detaches the shared player but keeps it, unlike uninstallPlayer, which also stops
     * and clears it. Becoming visible again does nothing here.
     */
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (player != null) {
                player.detach();
            }
        }
    }

}
