/*
 * Serializable data holders for an AI template: tips text, a provider, a face-recognition flag and
 * a list of StarInfo entries, each with its own Description and a duration range. The @Keep
 * annotation on each class stops the shrinker from removing or renaming them, so the field names
 * stay as written.
 */
package com.template.edit.videoeditor.pojo;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AiInfo implements Serializable {
    public String tips;
    public String preMakeTips;
    public String providedBy;
    public List<StarInfo> starInfo;

    /**
     * Compared against NEED_FACE_RECG (0) and DON_NEED_FACE_RECG (1), so the default 0 means
     * recognition is needed.
     */
    public int faceRecg;
    public static final int NEED_FACE_RECG = 0;
    public static final int DON_NEED_FACE_RECG = 1;

    @Keep
    public static class Description implements Serializable {
        public float duration;
        public String content;
        public String title;
        public int type;
    }

    @Keep
    public static class StarInfo implements Serializable {
        public String icon;
        public String id;
        public float duration;
        public int sort;
        public Description description;
        public float minDuration;
        public float maxMuration;
        public Long starId;
        public String name;
        public int checkType = 0;
        public boolean canUse = false;

        {
            // Runs before any constructor body, so every new StarInfo starts with the range 5 to
            // 10 unless its fields are set later.
            minDuration = 5.0f;
            maxMuration = 10.0f;
        }
    }
}
