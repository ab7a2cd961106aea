/*
 * Axis provider that returns a new ExpressionCoreImpl on every buildAxisPoint call and ignores the
 * host argument.
 */
package com.bi.minivideo.main.expression;

import tv.athena.core.axis.AxisProvider;

public final class IExpressionCore$$AxisBinder implements AxisProvider<IExpressionCore> {
    @Override
    public IExpressionCore buildAxisPoint(Class<IExpressionCore> host) {
        return new ExpressionCoreImpl();
    }
}
