/*
 * Describes a video merge job: a list of clips, transitions between neighbouring clips, clip
 * rectangles and an optional output size, and renders it as JSON. getCompositorJson builds the
 * compositor payload by hand. It prefixes each clip path with a base directory and first resizes
 * the transition list to exactly one entry fewer than the clips. It writes the transitions only
 * when at least one has a name and a positive duration. getJson serializes the whole object
 * through JsonUtils and falls back to an empty VideoConfig if that throws. clear resets the lists,
 * count and output size but leaves mergedVideo as it is.
 */
package com.yy.bi.videoeditor.pojo.uiinfo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.yy.bi.videoeditor.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Keep
public class VideoConfig implements Serializable {
    public List<VideoEffectConfig> videos = new ArrayList<>();

    public int count;

    public MergedVideo mergedVideo;


    public List<GLTransition> transitions = new ArrayList<>();


    public List<GLRect> cliprects = new ArrayList<>();

    public void clear() {
        videos.clear();
        count = 0;
        transitions.clear();
        cliprects.clear();
        outWidth = 0;
        outHeight = 0;
    }

    /**
     * The output size is written to the compositor JSON only when both values are positive.
     */
    public int outWidth = 0;
    public int outHeight = 0;


    public String getCompositorJson(String baseDir) {
        List<String> pathList = new ArrayList<>();
        for (VideoEffectConfig videoEffectConfig : videos) {
            pathList.add(baseDir + videoEffectConfig.filePath);
        }
        int videoSize = videos.size();
        int transitionSize = transitions.size();
        // For example, with 3 videos, 5 transitions are trimmed to the first 2, and 1 transition
        // is padded with one empty entry. With no videos, neither branch runs. subList keeps a
        // view of the old list, not a new list.
        if (transitionSize > videoSize - 1 && videoSize > 0) {
            transitions = transitions.subList(0, videoSize - 1);
        } else if (transitions.size() < videoSize - 1) {
            for (int i = transitions.size(); i < videoSize - 1; i++) {
                transitions.add(GLTransition.empty());
            }
        }
        String transitionJson = "[";
        boolean needTransition = false;
        for (GLTransition glTransition : transitions) {
            // Entries with no name or zero duration are still written, as empty placeholders, so
            // each position keeps matching the gap between two clips.
            if (glTransition.duration > 0 && !TextUtils.isEmpty(glTransition.name)) {
                String transitionName = glTransition.name;
                if (!TextUtils.isEmpty(transitionName)) {
                    // Strip the directory part and the file extension
                    int index = transitionName.lastIndexOf("/") + 1;
                    if (index < 0) {
                        index = 0;
                    }
                    // lastIndexOf returns -1 when there is no slash, so index is at least 0. The
                    // name must contain a '.' after that point, or substring throws. For example,
                    // "fx/fade.glsl" becomes "fade".
                    transitionName = transitionName.substring(index, transitionName.indexOf(".", index));
                }
                transitionJson += "{" +
                        "\"name\":" +
                        "\"" + transitionName + "\"," +
                        "\"duration\":" + glTransition.duration +
                        "}";
                needTransition = true;
            } else {
                transitionJson += "{" +
                        "\"name\":\"\"," +
                        "\"duration\":" + 0 +
                        "}";
            }
            transitionJson += ",";
        }
        // Removes the trailing comma. An empty list leaves just "[", of length 1, which becomes
        // "[]". Any written entry makes the text longer than 3 characters.
        if (transitionJson.length() > 3) {
            transitionJson = transitionJson.substring(0, transitionJson.length() - 1);
        }
        transitionJson += "]";
        String sizeStr = "";
        if (outWidth > 0 && outHeight > 0) {
            sizeStr = "\"outWidth\":" + outWidth + "," +
                    "\"outHeight\":" + outHeight + ",";
        }
        // The transitions key is left out entirely when no entry had both a name and a positive
        // duration, even though placeholders were built.
        return "{" +
                "\"videos\":" + JsonUtils.toJson(pathList) + "," +
                "\"count\":" + count + "," +
                sizeStr +
                (needTransition ? "\"transitions\":" + transitionJson + "," : "") +
                "\"cliprects\":" + JsonUtils.toJson(cliprects) +
                "}";
    }

    @Keep
    public static class GLTransition implements Serializable {
        public String name = "";
        public String path = "";
        /**
         * Private, yet getCompositorJson reads it directly, which Java allows because GLTransition
         * is nested in VideoConfig.
         */
        private long duration = 0;

        public GLTransition() {
        }


        public GLTransition(String name, String path, long duration) {
            this.path = path;
            this.name = name;
            this.duration = duration;
        }

        public static GLTransition empty() {
            return new GLTransition("", "", 0);
        }
    }

    @Keep
    public static class GLRect implements Serializable {
        public double left;
        public double right;
        public double top;
        public double bottom;

        public GLRect() {
        }

        public GLRect(double left, double top, double right, double bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }


        @NotNull
        @Override
        public String toString() {
            return "Rect{" +
                    "left=" + left +
                    ", right=" + right +
                    ", top=" + top +
                    ", bottom=" + bottom +
                    '}';
        }
    }

    /**
     * Falls back to the JSON of a fresh, empty config when serializing this instance throws, so
     * callers always receive a string.
     */
    public String getJson() {
        String json;
        try {
            json = JsonUtils.toJson(this);
        } catch (Exception e) {
            json = JsonUtils.toJson(new VideoConfig());
        }
        return json;
    }
}
