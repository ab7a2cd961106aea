package com.bi.minivideo.main.camera.edit.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An effect category as the effect panel shows it: the server's category and its effects that this
 * device supports.
 */
public class LocalEffectCategory {
    public EffectCategory category;

    public List<LocalEffectItem> icons = new ArrayList<>();
}
