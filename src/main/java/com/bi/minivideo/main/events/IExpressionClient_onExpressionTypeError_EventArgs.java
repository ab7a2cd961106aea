/*
 * SlyMessage with no data; receivers can tell it apart only by its type.
 */
package com.bi.minivideo.main.events;

import tv.athena.core.sly.SlyMessage;

public final class IExpressionClient_onExpressionTypeError_EventArgs implements SlyMessage{
    public IExpressionClient_onExpressionTypeError_EventArgs (){
    }
}
