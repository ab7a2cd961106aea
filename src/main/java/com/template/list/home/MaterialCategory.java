/*
 * Serializable holder for a category entry with id, name, type, url, icon and push id, plus two
 * helpers that append fixed query parameters to url through StringsKt.addQueryParams.
 */
package com.template.list.home;

import androidx.annotation.Keep;

import com.template.util.StringsKt;

import java.io.Serializable;

@Keep
public class MaterialCategory implements Serializable {
    public int id;
    public String name;
    public String type;
    public String url;
    public String icon;
    public long pushId;

    /**
     * Appends source_from, then the category id, then from_flag; getCategoryUrl appends only
     * source_from.
     */
    public String spliceParameterToUrl() {
        String showUrl = StringsKt.addQueryParams(url, "source_from", "25");
        showUrl = StringsKt.addQueryParams(showUrl, "material_category_id", String.valueOf(id));
        return StringsKt.addQueryParams(showUrl, "from_flag", "25");
    }

    public String getCategoryUrl() {
        return StringsKt.addQueryParams(url, "source_from", "25");
    }

    @Override
    public String toString() {
        return "MaterialCategory{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", icon='" + icon + '\'' +
                ", pushId=" + pushId +
                '}';
    }
}
