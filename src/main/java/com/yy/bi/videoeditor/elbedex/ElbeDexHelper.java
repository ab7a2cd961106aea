package com.yy.bi.videoeditor.elbedex;

import com.yy.bi.videoeditor.utils.FileUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * Builds the input data that an effect script reads: the template's input files in order, each
 * with the faces that the template's face file for it holds.
 */
public class ElbeDexHelper {

    /**
     * A face file belongs to an input when its name starts with the input's name without its
     * extension, such as "a.json" for "a.jpg".
     */
    public String buildInputData(String resourcePath, List<String> paths, List<String> faceDetectFiles) {
        JSONObject message = new JSONObject();
        JSONArray filters = new JSONArray();
        try {
            for (String path : paths) {
                JSONObject input = new JSONObject();
                input.put("res", path == null ? "" : path);
                String face = path == null ? null : findFaceFile(path, faceDetectFiles);
                if (face != null) {
                    String json = FileUtils2.readText(resourcePath + File.separator + face);
                    if (json != null) {
                        input.put("face", json);
                    }
                }
                filters.put(input);
            }
            message.put("filters", filters);
        } catch (JSONException e) {
            tv.athena.klog.api.KLog.error("ElbeDexHelper", "buildInputData failed: " + e);
        }
        return message.toString();
    }

    private static String findFaceFile(String path, List<String> faceDetectFiles) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        for (String face : faceDetectFiles) {
            if (new File(face).getName().startsWith(stem + ".")) {
                return face;
            }
        }
        return null;
    }
}
