/*
 * Declares only accessors that a bound item exposes; the two multi-select previews, image and
 * video, each take a MultSelectConfig.
 */
package com.bi.basesdk.pojo;

import java.util.List;

/**
 * An item that a list or media view binds.
 */
public interface IData {
    String coverDesc();

    String iconUrl();

    int iconType();

    String imgDesc();

    String imgUrl();

    String lowBiImg();

    List<String> keywords();

    String getPreviewVideo();

    String actionUrl();

    String tag();

    String cateType();

    int subscript();

    boolean isMvMaster();

    String getMultPreImg(MultSelectConfig config);

    String getMultPreVideo(MultSelectConfig config);
}
