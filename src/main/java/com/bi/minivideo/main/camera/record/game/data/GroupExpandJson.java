package com.bi.minivideo.main.camera.record.game.data;

/**
 * The expand JSON of an expression group; its ExpressionType tells an effect from a music magic.
 */
public class GroupExpandJson {

    public enum ExpressionType {
        EFFECT,
        MUSIC_MAGIC
    }
}
