package com.yy.bi.videoeditor.pojo.uiinfo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The template's clips merged into one video, kept with the VideoConfig.
 */
@Keep
public class MergedVideo implements Serializable {
}
