/*
 * Carries a single list position as a SlyMessage; the position is fixed at construction.
 */
package com.template.edit.resourceselector.resource;

import tv.athena.core.sly.SlyMessage;

public class ResourceSelectorUpdateItemEvent implements SlyMessage {
    private int mPosition;

    public ResourceSelectorUpdateItemEvent(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
