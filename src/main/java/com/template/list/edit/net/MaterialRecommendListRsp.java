/*
 * Serializable response wrapping one list of MaterialItem entries, null until assigned.
 */
package com.template.list.edit.net;

import com.bi.basesdk.pojo.MaterialItem;

import java.io.Serializable;
import java.util.List;

public class MaterialRecommendListRsp implements Serializable {
    public List<MaterialItem> list;
}
