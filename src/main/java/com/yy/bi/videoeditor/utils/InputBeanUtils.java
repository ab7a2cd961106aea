package com.yy.bi.videoeditor.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.template.edit.videoeditor.media.UriResource;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.InputMultiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what was chosen before for an input: each slot's selectDataJson holds its UriResource.
 */
public class InputBeanUtils {

    /** The resources chosen for the bean's slots, in slot order; null when none was chosen. */
    public static List<UriResource> getUriResources(InputBean bean) {
        List<UriResource> result = new ArrayList<>();
        if (bean.multiPath != null) {
            Gson gson = new Gson();
            for (InputMultiBean slot : bean.multiPath) {
                if (!TextUtils.isEmpty(slot.selectDataJson)) {
                    result.add(gson.fromJson(slot.selectDataJson, UriResource.class));
                }
            }
        }
        return result.isEmpty() ? null : result;
    }
}
