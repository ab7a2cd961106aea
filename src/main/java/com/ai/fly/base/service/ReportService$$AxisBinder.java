/*
 * Axis provider for ReportService; each buildAxisPoint call constructs a new ReportServiceImpl.
 */
package com.ai.fly.base.service;

import tv.athena.core.axis.AxisProvider;

public final class ReportService$$AxisBinder implements AxisProvider<ReportService> {
    @Override
    public ReportService buildAxisPoint(Class<ReportService> serviceClass) {
        return new ReportServiceImpl();
    }
}
