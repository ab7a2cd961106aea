/*
 * Lets Axis supply IndiaCheckService: every buildAxisPoint call returns a new
 * IndiaCheckServiceImpl, whatever class is passed.
 */
package com.ai.fly.base.service;

import tv.athena.core.axis.AxisProvider;

public final class IndiaCheckService$$AxisBinder implements AxisProvider<IndiaCheckService> {
    @Override
    public IndiaCheckService buildAxisPoint(Class<IndiaCheckService> serviceClass) {
        return new IndiaCheckServiceImpl();
    }
}
