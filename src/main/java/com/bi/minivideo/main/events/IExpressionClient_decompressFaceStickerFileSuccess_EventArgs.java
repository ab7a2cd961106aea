/*
 * Immutable SlyMessage payload that pairs a boolean use flag with an ExpressionExtInfo. Both are
 * fixed at construction and returned unchanged by the two getters, and the info reference is
 * stored as passed, without a null check.
 */
package com.bi.minivideo.main.events;

import com.bi.minivideo.main.expression.ExpressionExtInfo;

import tv.athena.core.sly.SlyMessage;

public final class IExpressionClient_decompressFaceStickerFileSuccess_EventArgs implements SlyMessage{
    private final boolean mShouldUse ;
    private final ExpressionExtInfo mMExpressionExtInfo ;
    public IExpressionClient_decompressFaceStickerFileSuccess_EventArgs (boolean mShouldUse , ExpressionExtInfo mMExpressionExtInfo){
        this.mShouldUse = mShouldUse;
        this.mMExpressionExtInfo = mMExpressionExtInfo;
    }

    public ExpressionExtInfo getMExpressionExtInfo() {
        return mMExpressionExtInfo;
    }

    public boolean getShouldUse() {
        return mShouldUse;
    }
}
