/*
 * Gives the Axis lookup its PayService: buildAxisPoint ignores the class argument and returns a
 * fresh PayServiceImpl each call.
 */
package com.ai.fly.pay;

import app.pay.inapp.PayServiceImpl;

import tv.athena.core.axis.AxisProvider;

public final class PayService$$AxisBinder implements AxisProvider<PayService> {
    @Override // tv.athena.core.axis.AxisProvider
    public PayService buildAxisPoint(Class<PayService> clazz) {
        return new PayServiceImpl();
    }
}
