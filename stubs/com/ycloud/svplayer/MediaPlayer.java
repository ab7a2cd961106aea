/*
 * Stand-in for the video engine's player (the engine is not rebuilt): the type that its render
 * start listener is handed; it plays nothing.
 */
package com.ycloud.svplayer;

public class MediaPlayer {
}
