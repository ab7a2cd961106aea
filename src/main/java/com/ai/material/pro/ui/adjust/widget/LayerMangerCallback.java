package com.ai.material.pro.ui.adjust.widget;

import org.jetbrains.annotations.Nullable;

/**
 * Tells the adjust view that LayerManager's selected layer changed; either may be null.
 */
public interface LayerMangerCallback {
    void onLayerSelected(@Nullable BaseLayer curr, @Nullable BaseLayer last);
}
