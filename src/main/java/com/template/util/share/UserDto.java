/*
 * Serializable user profile with counters and icon data, where identity is uid, nickname and
 * biugoId. The icon accessors choose between a plain icon string and a structured ImageResource,
 * in different orders. getAvatarUrl prefers the string. getIconResource and getIconResourceUrl
 * prefer a valid ImageResource and fall back to the string. None of them returns null.
 */
package com.template.util.share;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.yy.bi.videoeditor.pojo.LocationView;

import base.common.util.AppContextHolder;
import base.common.util.DensityUtils;
import base.common.util.data.ImageUrlUtils;
import base.common.util.data.UserProfile;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class UserDto implements Serializable, UserProfile {
	/**
	 * Computed once at class initialization, which needs the application context to be available
	 * by then; 80dp converted to pixels for the current density.
	 */
	private static final int DEFAULT_ICON_SIZE = DensityUtils.dpToPx(
			AppContextHolder.getInstance().getContext(), 80.0F
	);

	public long uid;
	public String nickname;
	public String icon;
	public ImageResource iconImageResource;
	public int gender;
	public String birthday;
	public String biugoId;
	public String hidden = "";
	public LocationView location;
	public int followerNum; // 粉丝数
	public int followingNum; // 关注数
	public int videoNum; // 作品数
	public int likeNum; // 喜欢数
	public int likedNum; // 获赞数
	public String remark;// 用户备注
	public UserTagView tag; // 用户标签


	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		UserDto userDto = (UserDto) o;

		// Counters, icon and remark are ignored, so two snapshots of the same user with different
		// counts compare equal.
		return uid == userDto.uid
				&& Objects.equals(nickname, userDto.nickname)
				&& Objects.equals(biugoId, userDto.biugoId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(uid, nickname,biugoId);
	}

	@Override
	public String toString() {
		return "uid:" + uid + ",nickname:" + nickname + ",icon:" + icon + ",followerNum:" + followerNum +
				",followingNum:" + followingNum + ",likeNum:" + likeNum + "biugoId" + biugoId + "remark" + remark;
	}

	public String getBiugoId() {
		return biugoId;
	}

	public String getAvatarUrl() {
		// A non-empty icon string wins even when iconImageResource is set; an empty string is
		// returned when neither is present.
		return !TextUtils.isEmpty(icon) ? icon : (iconImageResource == null ? "" : ImageUrlUtils.toUrl(iconImageResource));

	}


    @NonNull
    public Object getIconResource() {
        // isValidResource caches its answer on the resource, so the check is computed only once
        // per resource object.
        if (iconImageResource != null && iconImageResource.isValidResource()) {
            return iconImageResource;
        }
        return icon == null ? "" : icon;
    }


	@NonNull
	public String getIconResourceUrl() {
		return getIconResourceUrl(DEFAULT_ICON_SIZE);
	}

	@NonNull
	public String getIconResourceUrl(int size) {
		if (iconImageResource != null && iconImageResource.isValidResource()) {
			return ImageUrlUtils.toUrl(iconImageResource, size);
		}
		return icon == null ? "" : icon;
	}

	public String getNickName() {
		return nickname;
	}

	public long getUid() {
		return uid;
	}
}
