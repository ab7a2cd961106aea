/*
 * Top-level category that adds an icon, a link and a sub-category list to name and type;
 * MaterialCategoryActivity turns subList into tabs.
 */
package com.ai.fly.material.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaterialCategory extends MaterialSubCategory {
    @SerializedName("icon")
    public String icon;
    @SerializedName("url")
    public String url;
    @SerializedName("sub_list")
    public List<MaterialSubCategory> subList;
}
