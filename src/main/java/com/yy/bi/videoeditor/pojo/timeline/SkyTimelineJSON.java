package com.yy.bi.videoeditor.pojo.timeline;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A template's saved timeline (timeline0.sky): the engine's timeline JSON, whose resource paths are
 * relative to the template's folder.
 */
public class SkyTimelineJSON {

    public final String json;

    public SkyTimelineJSON(String json) {
        this.json = json;
    }

    /** Reads the timeline file; throws when it is missing or empty. */
    public static SkyTimelineJSON fromFilePath(String filePath) throws IOException {
        String json = new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
        if (json.isEmpty()) {
            throw new IOException("empty timeline file: " + filePath);
        }
        return new SkyTimelineJSON(json);
    }
}
