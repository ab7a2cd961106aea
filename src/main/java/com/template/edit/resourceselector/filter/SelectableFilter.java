/*
 * Serializable base for pick-time checks: selectable decides whether a resource may join the
 * current selection, and display can mark a list item's views.
 */
package com.template.edit.resourceselector.filter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.template.edit.resourceselector.loader.LocalResource;

import java.io.Serializable;
import java.util.List;

/**
 * 可选过滤器，用于UI上检查提示
 */
public abstract class SelectableFilter implements Serializable {

    public abstract boolean selectable(Context mContext, List<LocalResource> selectedList, LocalResource localResource, int maxLimit);

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void display(TextView msgView, View iconView, LocalResource localResource, int position) {
    }
}
