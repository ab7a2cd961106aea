/*
 * Response that carries banners and top-level categories together under data, on top of the shared
 * fields of BasicRestResponse.
 */
package com.ai.fly.material.home.bean;

import com.ai.fly.base.bean.BasicRestResponse;

import java.util.List;

public class GetBannerCateRsp extends BasicRestResponse {

    public Data data;

    public static class Data {
        public List<MaterialBanner> banner;
        public List<MaterialCategory> category;
    }
}
