/*
 * Response whose data is the list of search hot words.
 */
package com.ai.fly.material.home.bean;

import com.ai.fly.base.bean.BasicRestResponse;

import java.util.ArrayList;

public class GetSearchHotWordsRsp extends BasicRestResponse {

    public ArrayList<SearchHotWords> data;
}
