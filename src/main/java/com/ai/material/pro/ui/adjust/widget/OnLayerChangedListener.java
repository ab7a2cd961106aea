package com.ai.material.pro.ui.adjust.widget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the user did to a layer through its touches and op buttons.
 */
public interface OnLayerChangedListener {
    void onLayerSelected(@Nullable BaseLayer layer);

    void onLayerChanged(@NotNull BaseLayer layer);

    void onLayerDeleted(@NotNull BaseLayer layer);

    void onLayerClone(@NotNull BaseLayer layer);

    void onLayerReplaced(@NotNull BaseLayer layer);
}
