package com.yy.bi.videoeditor.pojo;

import java.io.Serializable;

/**
 * One segmentation step of a multi input, as the template's config file declares it.
 */
public class InputVenusBean implements Serializable {
}
