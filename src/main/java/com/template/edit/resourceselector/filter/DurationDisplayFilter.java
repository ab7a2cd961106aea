/*
 * Shows a resource by comparing its durationMs with a fixed bound: op 1 keeps durations at or
 * below the bound, and any other op keeps only those strictly above it.
 */
package com.template.edit.resourceselector.filter;

import com.template.edit.resourceselector.loader.LocalResource;

/**
 * 时长
 * Time length
 */
public final class DurationDisplayFilter extends DisplayFilter {

    private int op;
    private long durationMs;

    public DurationDisplayFilter(int op, long durationMs) {
        this.op = op;
        this.durationMs = durationMs;
    }

    @Override
    public boolean display(LocalResource resource) {
        if (op == 1) {
            return resource.durationMs <= durationMs;
        }
        return resource.durationMs > durationMs;
    }
}
