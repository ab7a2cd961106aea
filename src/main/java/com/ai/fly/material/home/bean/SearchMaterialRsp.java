/*
 * Page of material search results with totals; unlike the other responses it does not extend
 * BasicRestResponse.
 */
package com.ai.fly.material.home.bean;

import androidx.annotation.Keep;

import com.bi.basesdk.pojo.MaterialItem;

import java.util.List;

@Keep
public class SearchMaterialRsp {

    public List<MaterialItem> list;

    /**
     * 总页数
     */
    public int totalPageCount;

    /**
     * 总数
     */
    public int totalCount;
}
