/*
 * Holds the clips, transitions, crop rectangles and output size for joining video segments, and
 * turns them into JSON. getCompositorJson builds the JSON string by hand. It prefixes each clip
 * path, forces the transition list to one entry per gap between clips, and cuts each transition
 * name down to its bare file name. It writes outWidth/outHeight and transitions only when they
 * carry values. getJson serializes the whole bean with Gson and falls back to an empty bean on
 * error.
 */
package com.template.edit.videoeditor.bean;

import com.template.util.GsonUtil;
import com.template.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频转场特效相关数据：包含音视频列表，转场特效列表，
 */
public class VideoTransitionBean implements Serializable {
    public List<VideoUIInfoConfig> videos = new ArrayList<>();
    public int count = 0;
    public List<GLTransition> transitions = new ArrayList<>();
    public List<ClipRect> cliprects = new ArrayList<>();
    public int outWidth = 0;//视频宽度
    public int outHeight = 0;//视频高度

    public void clear() {
        videos.clear();
        count = 0;
        transitions.clear();
        cliprects.clear();
        outWidth = 0;
        outHeight = 0;
    }

    /**
     * pre is put in front of each video's filePath unchanged, so pre "dir/" and filePath "a.mp4"
     * give "dir/a.mp4".
     */
    public String getCompositorJson(String pre) {


        //Videos
        List<String> listVideos = new ArrayList();
        for (VideoUIInfoConfig video : videos) {
            listVideos.add(pre + video.filePath);
        }
        //Transitions
        if (transitions.size() > videos.size() - 1) {
            transitions = transitions.subList(0, Math.max(0, videos.size() - 1));
        } else if (transitions.size() < videos.size() - 1) {
            for (int i = transitions.size(); i < videos.size() - 1; i++) {
                transitions.add(GLTransition.empty());
            }
        }

        StringBuffer sbTransition = new StringBuffer("[");
        boolean isTransition = false;
        for (GLTransition glt : transitions) {
            // A zero or negative duration or a blank name still writes a placeholder entry, so
            // positions stay matched to the gaps between clips, but it does not set isTransition.
            if (glt.duration <= 0 || StringUtil.isEmpty(glt.name)) {
                sbTransition.append("{\"name\":\"\",\"duration\":" + 0 + "}");
                sbTransition.append(",");
                continue;
            }
            if (!isTransition) {
                isTransition = true;
            }
            String name = glt.name;
            if (!StringUtil.isEmpty(name)) {
                // Without a slash, lastIndexOf gives -1, so the cut starts at 0. "fx/fade.glsl"
                // becomes "fade". The name needs a "." after that point.
                int indexLeft = name.lastIndexOf("/") + 1;
                if (indexLeft < 0) {
                    indexLeft = 0;
                }
                name = name.substring(indexLeft, name.indexOf(".", indexLeft));
            }
            sbTransition.append("{\"name\":\"" + name + "\",\"duration\":" + glt.duration + "}");
            sbTransition.append(",");
        }
        String strTransitions = sbTransition.toString();
        // Drops the trailing comma; a bare "[" from an empty list has length 1 and is left as it
        // is.
        if (strTransitions.length() > 3) {
            strTransitions = strTransitions.substring(0, strTransitions.length() - 1);
        }
        strTransitions = strTransitions + "]";

        String line1 = "";
        if (outWidth > 0 && outHeight > 0) {
            line1 = "\"outWidth\":" + outWidth + ",\"outHeight\":" + outHeight + ",";
        }
        String line2 = "";
        // When every entry was a placeholder, the transitions key is left out of the output.
        if (isTransition) {
            line2 = "\"transitions\":" + strTransitions + ",";
        }
        StringBuffer sbJson = new StringBuffer();
        sbJson.append("{\"videos\":" + GsonUtil.toJson(listVideos) + ",");
        sbJson.append("\"count\":" + count + ",");
        sbJson.append(line1);
        sbJson.append(line2);
        sbJson.append("\"cliprects\":" + GsonUtil.toJson(cliprects) + "}");
        return sbJson.toString();
    }

    public String getJson() {
        String json;
        try {
            json = GsonUtil.toJson(this);
        } catch (Exception ex) {
            // Falls back to the JSON of a new bean, with empty lists and zero counts and sizes.
            json = GsonUtil.toJson(new VideoTransitionBean());
        }
        return json;
    }

    public static class ClipRect {
        public double left = 0;
        public double top = 0;
        public double right = 0;
        public double bottom = 0;

        @Override
        public String toString() {
            // Builds the same JSON object text by hand, for example
            // {"left":0.0,"top":0.0,"right":1.0,"bottom":1.0}.
            return "{" +
                    "\"left\":" + left +
                    ",\"top\":" + top +
                    ",\"right\":" + right +
                    ",\"bottom\":" + bottom +
                    "}";
        }


        public ClipRect(double left, double top, double right, double bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public ClipRect() {
        }
    }

    public static class GLTransition implements Serializable {
        public String name = "";
        public String path = "";
        public long duration = 0;

        public GLTransition(String name, String path, long duration) {
            this.path = path;
            this.name = name;
            this.duration = duration;
        }


        /**
         * Used as padding: its blank name and zero duration make getCompositorJson write it as an
         * empty entry.
         */
        public static GLTransition empty() {
            return new GLTransition("", "", 0);
        }

        public void setName(String name) {
            name.indexOf(".");
        }

    }
}
