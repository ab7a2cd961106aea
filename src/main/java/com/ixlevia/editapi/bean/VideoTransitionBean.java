/*
 * Holds the inputs for a multi-video compositor: clip paths, transitions between clips, clip
 * rectangles and an optional output size. Callers fill the public lists. getCompositorJson then
 * turns them into a hand-built JSON string, padding or trimming transitions to one per gap, while
 * getJson serializes the whole object through JsonUtils. clear resets every field so an instance
 * can be reused.
 */
package com.ixlevia.editapi.bean;

import lib.core.util.JsonUtils;
import lib.core.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoTransitionBean implements Serializable {
    public List<VideoUIInfoConfig> videos;
    /**
     * count is written into the compositor JSON as given; it is not derived from the size of
     * videos.
     */
    public int count;
    public List<GLTransition> transitions;
    public List<ClipRect> cliprects;
    //目标视频分辨率
    public int outWidth;
    /**
     * Both sizes must be above zero for outWidth and outHeight to appear in the compositor JSON; a
     * zero in either leaves both out.
     */
    public int outHeight;

    public VideoTransitionBean() {
        videos = new ArrayList<>();
        count = 0;
        transitions = new ArrayList<>();
        cliprects = new ArrayList<>();
        outWidth = 0;
        outHeight = 0;
    }

    public void clear() {
        videos.clear();
        count = 0;
        transitions.clear();
        cliprects.clear();
        outWidth = 0;
        outHeight = 0;
    }

    /**
     * Builds the compositor JSON by hand and replaces transitions so it has exactly one entry per
     * gap between videos. With no video, transitions is cut to none.
     */
    public String getCompositorJson(String videoPrefix) {

        List<String> svideos = new ArrayList<>();
        for (VideoUIInfoConfig it : videos) {
            svideos.add(videoPrefix + it.filePath);
        }

        //转场不够，再补
        if (transitions.size() > videos.size() - 1) {
            // With 3 videos and 4 transitions, the first 2 are kept. With no videos, size()-1 is
            // -1, so Math.max clamps the end to 0 and the list becomes empty.
            transitions = transitions.subList(0, Math.max(0, videos.size() - 1));
        } else if (transitions.size() < videos.size() - 1) {
            // Padding appends empty transitions, which serialize as name "" and duration 0; for
            // example, 4 videos and 1 transition get 2 more.
            for (int i = transitions.size(); i < videos.size() - 1; i++) {
                transitions.add(GLTransition.empty());
            }
        }

        String sstransitions = "[";
        boolean hasTransition = false;
        for (GLTransition it : transitions) {
            // Only a transition with a positive duration and a non-empty name is emitted with its
            // name. Any other becomes a placeholder, so positions still line up with the gaps
            // between videos.
            if (it.duration > 0 && !StringUtils.isEmpty(it.name)) {
                String name = it.name;
                if (!StringUtils.isEmpty(name)) {
                    int startIndex = name.lastIndexOf("/") + 1;
                    if (startIndex < 0) {
                        startIndex = 0;
                    }
                    // Keeps the text between the last '/' and the next '.', so "fx/fade.glsl"
                    // becomes "fade". The name must contain a '.' after its last '/'.
                    name = name.substring(startIndex, name.indexOf(".", startIndex));
                }
                sstransitions += "{\"name\":\"" + name + "\",\"duration\":" + it.duration + "}";
                // Set only when at least one real transition exists; if it stays false, the
                // transitions key is left out of the output entirely.
                hasTransition = true;
            } else {
                sstransitions += "{\"name\":\"\",\"duration\":0}";
            }
            sstransitions += ",";
        }
        // Drops the trailing comma. An empty list leaves just "[" (length 1), which has no comma,
        // while any entry makes the string longer than 3.
        if (sstransitions.length() > 3) {
            sstransitions = sstransitions.substring(0, sstransitions.length() - 1);
        }
        sstransitions += "]";

        String soutWH = "";
        if (outWidth > 0 && outHeight > 0) {
            soutWH = "\"outWidth\":" + outWidth + ",\"outHeight\":" + outHeight + ",";
        }

        // Keys come in the order videos, count, optional outWidth and outHeight, optional
        // transitions, then cliprects. The cliprects list is serialized by JsonUtils, not by
        // ClipRect.toString.
        String data = "{\"videos\":" + JsonUtils.toJson(svideos) + ","
                + "\"count\":" + count + ","
                + soutWH
                + (hasTransition ? ("\"transitions\":" + sstransitions + ",") : "")
                + "\"cliprects\":" + JsonUtils.toJson(cliprects) + "}";
        return data;
    }

    public String getJson() {
        String jsonStr;
        try {
            // If JsonUtils throws, the JSON of a freshly constructed bean, with empty lists and
            // zero sizes, is returned in its place.
            jsonStr = JsonUtils.toJson(this);
        } catch (Exception e) {
            jsonStr = JsonUtils.toJson(new VideoTransitionBean());
        }
        return jsonStr;
    }

    /**
     * One transition between two neighbouring videos. Its name is expected to be path-like, and
     * only the part after the last '/' up to the next '.' reaches the compositor JSON.
     */
    public static class GLTransition implements Serializable {
        public String name = "";
        public String path = "";
        /**
         * Private, but read directly by the enclosing class, which treats a value of 0 or less as
         * no transition.
         */
        private long duration = 0;

        public GLTransition(String name, String path, long duration) {
            this.path = path;
            this.name = name;
            this.duration = duration;
        }

        public static GLTransition empty() {
            return new GLTransition("", "", 0);
        }

        public void setName(String name) {
            name.indexOf(".");
        }
    }

    /**
     * Clip bounds for one video. toString gives a JSON-like object with keys in left, top, right,
     * bottom order.
     */
    public static class ClipRect {
        public double left;
        public double right;
        public double top;
        public double bottom;

        @Override
        public String toString() {
            return "{\"left\":" + left + ",\"top\":" + top + ",\"right\":" + right + ",\"bottom\":" + bottom + "}";
        }
    }
}
