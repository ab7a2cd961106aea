/*
 * Video metadata record that also acts as a PlayableVideo. The player reads the url, duration and
 * protocol type from it and writes back progress percent and a prepared flag. Equality uses resid,
 * uid, description and the dpi string. getDpi lazily turns a "W*H" dpi string into a
 * height-to-width ratio clamped to [0.5, 2] and caches it in dpiFloat. The nested classes are
 * plain serializable holders for corner marks, watermarks and per-bitrate CDN resources.
 */
package com.template.util.share;

import android.text.TextUtils;

import app.util3.Keep2;
import base.media.player.api.PlayableVideo;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class VideoBasicInfoDto implements Serializable, PlayableVideo {

	public int videoType;//视频类型
	public String templateId;//模板Id
	public long resid;//视频id
	public String musicTagId;
	public String snapshotUrl;//视频封面
	public String dpi;//视频尺寸
	public float dpiFloat;
	public int duration;//视频时长
	public int commentCount;//视频评论数
	public long addtime;//视频发布时间
	/**
	 * Starts at 1 unless deserialization or a caller overwrites it.
	 */
	public int publicStatus = 1;//视频公开状态
	public int status;//视频发布状态
	public String resDesc;//视频描述
	public long hashTag = 0;//videoTagID
	public String extendInfo;//扩展信息
	public long uid;//视频发布者ID
	public String resUrl;//视频资源地址
	public String resUrlH265;//h265视频资源地址
	public String resUrlLowBitrate;//视频低码率
	public Map<String, String> multiBitrates;//cdn信息
	public Map<String, String> multiBitratesH265;//cdn信息
	public MultiBitrateResource multiBitrateResource;//新版码率
	public int watchCount;//视频观看数
	public int shareCount;//视频分享数
	public int likeCount;//点赞人数
	public int playFrom;
	public List<VideoCornerMark> videoCornerMarks;//视频角标
	public VideoWatermarkInfo watermark;

	/**
	 * Player-side state only; it is left out of equals, hashCode and toString.
	 */
	private float percent;
	private boolean prepared;


	/**
	 * FOR INTERFACE {@link PlayableVideo}
	 */
	@Override
	public float percent() {
		return percent;
	}

	@Override
	public boolean prepared() {
		return prepared;
	}

	@Override
	public void setPercent(float changePercent) {
		percent = changePercent;
	}

	@Override
	public void setPrepared(boolean prepared) {
		this.prepared = prepared;
	}

	public long getResId() {
		return resid;
	}

    public Object getSnapshotResource() {
        // A null snapshot becomes an empty string, so callers never receive null.
        return snapshotUrl == null ? "" : snapshotUrl;
    }

	public String getSnapshotResourceUrl() {
		return snapshotUrl == null ? "" : snapshotUrl;
	}

	@Override
	public int duration() {
		return duration;
	}

	@Override
	public String getUrl() {
		return resUrl;
	}

	@Override
	public int urlProtoType() {
		// Every instance reports protocol type 1, whatever its urls hold.
		return 1;
	}

	public long uid() {
		return uid;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		VideoBasicInfoDto dto = (VideoBasicInfoDto) o;

		return resid == dto.resid
				&& uid == dto.uid
				&& Objects.equals(resDesc, dto.resDesc)
				&& Objects.equals(dpi, dto.dpi);
	}

	@Override
	public int hashCode() {
		return Objects.hash(resid, uid, resDesc, dpi);
	}

	public float getDpi() {
		// Only a positive cached value short-circuits. An empty dpi returns 0 on every call, and
		// any ratio that is not positive is recomputed each time.
		if (dpiFloat > 0) {
			return dpiFloat;
		}
		if (!TextUtils.isEmpty(dpi)) {
			dpiFloat = getRatio2(dpi);
		}
		return dpiFloat;
	}

	public float getRatio2(String size) {
		try {
			// The dpi string is split on "*". Input without a "*" has no second element, so sp[1]
			// throws and the 0.75 default is returned.
			String[] sp = size.split("\\*");
			// NumberFormat uses the default locale and parses a leading number, ignoring trailing
			// text.
			float width = NumberFormat.getNumberInstance().parse(sp[0]).floatValue();
			float height = NumberFormat.getNumberInstance().parse(sp[1]).floatValue();
			// For example, "720*1280" gives 1280 / 720 ≈ 1.78, and "100*300" gives 3, which is
			// clamped to 2. A zero width with a positive height gives Infinity, which is also
			// clamped to 2.
			float r = height / width;
			if (r > 2) {
				r = 2;
			} else if (r < 0.5f) {
				r = 0.5f;
			}
			return r;
		} catch (Throwable e) {
			// Any parse or index failure falls back to a 3:4 ratio (0.75).
			return 3.0f / 4.0f;
		}
	}

	@Override
	public String toString() {
		return "VideoBasicInfoDto{" +
				"resid=" + resid +
				", uid=" + uid +
				", duration=" + duration +
				", resUrl=" + resUrl +
				", templateId=" + templateId +
				", snapshotUrl=" + getSnapshotResourceUrl() +
				'}';
	}

	@Keep2
	public static class VideoCornerMark implements Serializable {
		public String cornerMarkBackgroundColor;
		public String cornerMarkFontColor;
		public String cornerMark;
	}

	@Keep2
	public static class VideoWatermarkInfo implements Serializable {
		public String insWatermark;
		public String watermark;
	}

	@Keep2
	public static class MultiBitrateResource implements Serializable {
		public List<ResourceDomainInfo> multiBitrates;
		public List<ResourceDomainInfo> multiBitratesH265;
	}

	@Keep2
	public static class ResourceDomainInfo implements Serializable {
		/**
		 * Each entry pairs a bitrate with a path and the CDN domains that serve it.
		 */
		public int bitrate;
		public String path;
		public List<DomainInfo> domains;
	}

	@Keep2
	public static class DomainInfo implements Serializable {
		public String host;
		public List<String> protocols;
		public int type;
	}

}
