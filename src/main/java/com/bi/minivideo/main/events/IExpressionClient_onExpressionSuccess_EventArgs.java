/*
 * Immutable SlyMessage payload that pairs a list of ExpressionInfo with a type id string. The list
 * reference is stored and returned as passed, so later changes to that list are seen by every
 * holder of this message.
 */
package com.bi.minivideo.main.events;

import com.bi.minivideo.main.expression.ExpressionInfo;

import java.util.ArrayList;

import tv.athena.core.sly.SlyMessage;

public final class IExpressionClient_onExpressionSuccess_EventArgs implements SlyMessage{
    private final ArrayList<ExpressionInfo> mMExpressions;
    private final String mTypeId ;
    public IExpressionClient_onExpressionSuccess_EventArgs (ArrayList<ExpressionInfo> mMExpressions , String mTypeId){
        this.mMExpressions = mMExpressions;
        this.mTypeId = mTypeId;
    }

    public ArrayList<ExpressionInfo> getMExpressions() {
        return mMExpressions;
    }

    public String getTypeId() {
        return mTypeId;
    }
}
