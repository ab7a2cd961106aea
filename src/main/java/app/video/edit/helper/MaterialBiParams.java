package app.video.edit.helper;

import com.bi.basesdk.pojo.MaterialItem;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmStatic;

/**
 * Business param helper for material BI reporting.
 */
public final class MaterialBiParams {

    /**
     * Builds BI business parameters for the material item.
     *
     * @param materialItem source item; can be null
     * @return a map containing biid, blStrategy, dispatchId and strategy when available
     */
    @JvmStatic
    public static Map<String, String> buildBiParams(MaterialItem materialItem) {
        // Never returns null. A null item yields an empty map, and keys whose source value is null
        // are left out.
        HashMap<String, String> bizParamMap = new HashMap<>();

        if (materialItem != null) {
            // biid prefers getBiIdOrMateriaId() and falls back to the biId field only when that
            // returns null.
            if (materialItem.getBiIdOrMateriaId() != null) {
                bizParamMap.put("biid", materialItem.getBiIdOrMateriaId());
            } else {
                if (materialItem.biId != null) {
                    bizParamMap.put("biid", materialItem.biId);
                }
            }
            if (materialItem.blStrategy != null) {
                bizParamMap.put("blStrategy", materialItem.blStrategy);
            }
            if (materialItem.dispatchId != null) {
                bizParamMap.put("dispatchId", materialItem.dispatchId);
            }
            if (materialItem.strategy != null) {
                bizParamMap.put("strategy", materialItem.strategy);
            }
        }
        return bizParamMap;
    }

}
