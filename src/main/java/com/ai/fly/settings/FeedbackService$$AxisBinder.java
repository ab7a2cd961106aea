/*
 * Gives the Axis lookup its FeedbackService: buildAxisPoint ignores the class argument and returns
 * a fresh FeedbackServiceImpl on every call.
 */
package com.ai.fly.settings;

import app.cache.cleaner.FeedbackServiceImpl;

import tv.athena.core.axis.AxisProvider;

public final class FeedbackService$$AxisBinder implements AxisProvider<FeedbackService> {
    @Override // tv.athena.core.axis.AxisProvider
    public FeedbackService buildAxisPoint(Class<FeedbackService> clazz) {
        return new FeedbackServiceImpl();
    }
}
