package app.core.biz.edit.video;

import java.io.Serializable;

/**
 * One clip of a template's video list, kept in the edit bean's play info.
 */
public class VideoItem implements Serializable {
}
