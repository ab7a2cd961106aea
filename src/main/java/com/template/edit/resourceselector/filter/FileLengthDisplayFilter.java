/*
 * Shows a resource by comparing its fileLength with a fixed limit: op 1 keeps lengths at or below
 * the limit, and any other op keeps only lengths strictly above it.
 */
package com.template.edit.resourceselector.filter;

import com.template.edit.resourceselector.loader.LocalResource;

/**
 * 文件大小
 * File size
 */
public final class FileLengthDisplayFilter extends DisplayFilter {

    private int op;
    private long limitFileLength;

    public FileLengthDisplayFilter(int op, long limitFileLength) {
        this.op = op;
        this.limitFileLength = limitFileLength;
    }

    @Override
    public boolean display(LocalResource resource) {
        if (op == 1) {
            return resource.fileLength <= limitFileLength;
        }
        return resource.fileLength > limitFileLength;
    }
}
