/*
 * Connects the record button to the event bus: a click posts the same RecordEvent that a tap on
 * the centered downloaded effect posts, and release does nothing.
 */
package com.template.edit.videoeditor.component;

import base.common.event.bus.EventBus;

import com.template.edit.videoeditor.event.RecordEvent;
import com.template.edit.videoeditor.record.ui.EffectRecordButton;

//============== recording callback ================
public final class RecordPressListener implements EffectRecordButton.PressListener {
    @Override
    public void onClick() {
        EventBus.INSTANCE.post(new RecordEvent(true, 0, false, 6, null));
    }

    @Override
    public void onPressRelease() {

    }
}
