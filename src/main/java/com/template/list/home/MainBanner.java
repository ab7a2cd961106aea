/*
 * Serializable banner record with id, text, link and image fields. Instances compare by value
 * through equals and hashCode. getBannerUrl builds a link from url with tracking query parameters
 * appended.
 */
package com.template.list.home;

import androidx.annotation.NonNull;

import base.common.util.UrlUtils;

import java.io.Serializable;

public class MainBanner implements Serializable{

    public int id;
    public String text;
    public String url;
    public String img;


    /**
     * Equal when id, text, url and img all match, with a null field matching only null. hashCode
     * is computed from the same fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MainBanner) {
            MainBanner other = (MainBanner)obj;
            return ((this.text != null && this.text.equals(other.text) || this.text == null && other.text == null)
                    && (this.url != null && this.url.equals(other.url) || this.url == null && other.url == null)
                    && (this.img != null && this.img.equals(other.img) || this.img == null && other.img == null)
                    && this.id == other.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds id, then text, url and img, multiplying by 31 at each step, with a null field
        // counting as 0. Objects equal under equals therefore get equal hashes.
        int result = id;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (img != null ? img.hashCode() : 0);
        return result;
    }

    public String getBannerUrl() {
        // The same value goes under both source_from and from_flag. The result of the first
        // addQueryParam call feeds the second, so both parameters end up on the returned link.
        String source_from = "24";
        //h5链接中增加管控参数
        String url1 = UrlUtils.addQueryParam(this.url, "source_from", source_from);
        url1 = UrlUtils.addQueryParam(url1, "from_flag", source_from);
        return url1;
    }

    @NonNull
    @Override
    public String toString() {
        return "id:" + id + "text:" + text + " url:" + url + " img:" + img;
    }
}
