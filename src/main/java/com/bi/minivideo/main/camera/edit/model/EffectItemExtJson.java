package com.bi.minivideo.main.camera.edit.model;

/**
 * The extension JSON of an effect (EffectItem.expandJson).
 */
public class EffectItemExtJson {
    /**
     * The device level the effect needs, see app.sdk.video.device.DeviceSupport.
     */
    public int dependOnDevice;
}
