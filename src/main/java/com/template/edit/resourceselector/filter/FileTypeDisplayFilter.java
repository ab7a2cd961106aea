package com.template.edit.resourceselector.filter;

import com.template.edit.resourceselector.loader.LocalResource;

/**
 * 文件类型
 * File type
 */
public final class FileTypeDisplayFilter extends DisplayFilter {
    private int op;
    private String[] fileType;

    public FileTypeDisplayFilter(int op, String... fileType) {
        this.op = op;
        this.fileType = fileType;
    }

    @Override
    public boolean display(LocalResource resource) {
        // Op 1 is a whitelist: only paths of a listed type are shown, a file path by its suffix
        // (case-insensitively) and a content address by its MIME type, as the selectable filter
        // judges them; a null path is hidden. With an empty list, nothing is shown.
        if (op == 1) {
            for (String type : fileType) {
                if (resource.path == null) {
                    return false;
                }
                if (FileTypeSelectableFilter.isOfType(resource, type)) {
                    return true;
                }
            }
            return false;
        }
        // Any other op is a blacklist: paths of a listed type are hidden, and a null path is shown.
        for (String type : fileType) {
            if (FileTypeSelectableFilter.isOfType(resource, type)) {
                return false;
            }
        }
        return true;
    }
}
