/*
 * Builds a video info DTO that holds a material item's preview video URL and id.
 */
package app.video.edit.helper;

import android.text.TextUtils;

import com.bi.basesdk.pojo.MaterialItem;
import com.template.util.share.VideoBasicInfoDto;

/**
 * 素材对象转换器
 */
public class MaterialConverter {

    /**
     * 将 MaterialItem 转换为 VideoBasicInfoDto
     * @param item MaterialItem 对象
     * @return VideoBasicInfoDto 对象，如果转换失败返回 null
     */
    public static VideoBasicInfoDto toVideoBasicInfo(MaterialItem item) {
        // Only an MV master item with a non-empty preview video converts; a null item and every
        // other case return null.
        if (item != null && item.isMvMaster() && !TextUtils.isEmpty(item.getPreviewVideo())) {
            VideoBasicInfoDto simpleVideoInfo = new VideoBasicInfoDto();
            simpleVideoInfo.resUrl = item.getPreviewVideo();
            simpleVideoInfo.resid = item.id;
            return simpleVideoInfo;
        }
        return null;
    }
}
