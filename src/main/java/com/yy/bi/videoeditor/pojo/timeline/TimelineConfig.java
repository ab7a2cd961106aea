package com.yy.bi.videoeditor.pojo.timeline;

/**
 * The project settings that a timeline may be made with besides its JSON; a template gives none,
 * so the timeline keeps the settings its JSON holds.
 */
public class TimelineConfig {
}
