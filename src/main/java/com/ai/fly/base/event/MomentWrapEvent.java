/*
 * Event type constructed from a MomentWrap and declaring no fields of its own.
 */
package com.ai.fly.base.event;

import com.ai.fly.base.wup.VF.MomentWrap;

public class MomentWrapEvent {
    public MomentWrapEvent(MomentWrap wrap) {
    }
}
