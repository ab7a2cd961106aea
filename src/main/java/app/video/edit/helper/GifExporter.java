package app.video.edit.helper;

import com.ycloud.mediarecord.MediaBase;

/**
 * Adds no members. All behavior is inherited from MediaBase.
 */
public class GifExporter  extends MediaBase {
}
