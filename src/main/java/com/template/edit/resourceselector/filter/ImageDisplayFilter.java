package com.template.edit.resourceselector.filter;

import com.template.edit.resourceselector.loader.LocalResource;

import app.modules.util.gallery.GallerySaveUtils;

/**
 * 后缀，类型
 * type, suffix
 */
public final class ImageDisplayFilter extends DisplayFilter {
    private String[] validType = {"jpg", "jpeg", "png"};

    @Override
    public boolean display(LocalResource resource) {
        // When the global type filter is on, only jpg, jpeg and png are shown, a file path by its
        // suffix (case-insensitively) and a content address by its MIME type, as
        // FileTypeSelectableFilter judges them; a null path is hidden. When it is off, everything
        // is shown.
        if (GallerySaveUtils.isTypeFilterEnabled()) {
            for (String type : validType) {
                if (resource.path == null) {
                    return false;
                }
                if (FileTypeSelectableFilter.isOfType(resource, type)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
