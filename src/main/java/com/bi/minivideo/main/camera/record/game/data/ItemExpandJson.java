package com.bi.minivideo.main.camera.record.game.data;

/**
 * The parsed expand JSON of one expression.
 */
public class ItemExpandJson {
}
