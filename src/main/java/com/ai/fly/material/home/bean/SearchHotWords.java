/*
 * Hot search word entry from GetSearchHotWordsRsp, holding its id, keyword text, handling type and
 * url.
 */
package com.ai.fly.material.home.bean;

public class SearchHotWords {

    public int id;

    public String keyword;

    /**
     * 类型( 0.搜索 1.跳转 2.展开处理)
     *
     * @see EType
     */
    public int type;

    public String url;

    public interface EType {
        int Search = 0;
        int Action = 1;
        int ExpandHandle = 2;
    }
}
