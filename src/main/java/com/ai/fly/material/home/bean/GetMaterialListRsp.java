/*
 * Paged material list response; MaterialCategoryViewModel overwrites data.page with the requested
 * page, and MaterialCategoryFragment then uses it to choose between refreshing and appending.
 */
package com.ai.fly.material.home.bean;

import com.ai.fly.base.bean.BasicRestResponse;
import com.bi.basesdk.pojo.MaterialItem;

import java.util.List;

public class GetMaterialListRsp extends BasicRestResponse {

    public Data data;

    public static class Data {
        public int page;
        public int totalPageCount;
        public int totalCount;
        public List<MaterialItem> list;
    }


}
