package com.bi.minivideo.main.camera.edit.model;

/**
 * The extension JSON of an effect category (EffectCategory.groupExpandJson); a category of
 * stickers has its effects prepared as soon as the list is loaded.
 */
public class StickerGroupExpandJson {

    public enum StickerType {
        STICKER
    }

    public StickerType type;
}
