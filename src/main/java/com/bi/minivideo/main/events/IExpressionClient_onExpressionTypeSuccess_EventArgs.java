/*
 * Immutable SlyMessage payload that wraps one list of ExpressionTypeInfo. The reference is kept as
 * passed, so the getter returns the same mutable list the sender built.
 */
package com.bi.minivideo.main.events;

import com.bi.minivideo.main.expression.ExpressionTypeInfo;

import java.util.ArrayList;

import tv.athena.core.sly.SlyMessage;

public final class IExpressionClient_onExpressionTypeSuccess_EventArgs implements SlyMessage{
    private final ArrayList<ExpressionTypeInfo>  mTypeInfos;
    public IExpressionClient_onExpressionTypeSuccess_EventArgs (ArrayList<ExpressionTypeInfo> mTypeInfos){
        this.mTypeInfos = mTypeInfos;
    }

    public ArrayList<ExpressionTypeInfo> getTypeInfos() {
        return mTypeInfos;
    }
}
