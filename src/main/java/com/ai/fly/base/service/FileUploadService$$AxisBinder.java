/*
 * Axis provider for FileUploadService; each buildAxisPoint call constructs and returns a new
 * FileUploadServiceImpl instance.
 */
package com.ai.fly.base.service;

import app.india.check.FileUploadServiceImpl;

import tv.athena.core.axis.AxisProvider;

public final class FileUploadService$$AxisBinder implements AxisProvider<FileUploadService> {
    @Override
    public FileUploadService buildAxisPoint(Class<FileUploadService> serviceClass) {
        return new FileUploadServiceImpl();
    }
}
