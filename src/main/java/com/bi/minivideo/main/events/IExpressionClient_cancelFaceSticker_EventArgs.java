/*
 * Immutable SlyMessage payload that carries an operation-type string and an expression effect
 * type. Both are set once in the constructor and read back through getters, and neither is
 * checked, so either may be null.
 */
package com.bi.minivideo.main.events;

import com.bi.minivideo.main.camera.record.game.data.GroupExpandJson;

import tv.athena.core.sly.SlyMessage;

public final class IExpressionClient_cancelFaceSticker_EventArgs implements SlyMessage {
    private final String  mOperationType;
    private final GroupExpandJson.ExpressionType effectType;
    public IExpressionClient_cancelFaceSticker_EventArgs (String mOperationType ,GroupExpandJson.ExpressionType effectType){
        this.mOperationType = mOperationType;
        this.effectType = effectType;
    }

    public GroupExpandJson.ExpressionType getEffectType() {
        return effectType;
    }

    public String getOperationType() {
        return mOperationType;
    }
}
