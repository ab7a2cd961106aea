package com.yy.bi.videoeditor.utils;

import com.template.edit.videoeditor.media.UriResource;
import com.yy.bi.videoeditor.pojo.InputBean;

import java.util.List;

/**
 * What was chosen before for a multi-input's slots.
 */
public class ResourceUtil {

    public static List<UriResource> getInputResources(InputBean bean) {
        return InputBeanUtils.getUriResources(bean);
    }
}
