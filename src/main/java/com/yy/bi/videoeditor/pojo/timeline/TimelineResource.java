package com.yy.bi.videoeditor.pojo.timeline;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A template's sky input config (skyinput0.conf): which of the timeline's objects (its sky names)
 * show each of the template's resources.
 */
public class TimelineResource {

    public List<ResBean> resBeans = new ArrayList<>();

    /** One resource: its path in the template's folder and the timeline objects that show it. */
    public static class ResBean {
        public String path;
        public List<String> skyNames;
    }

    /** Reads the config file; throws when it can't be read or parsed. */
    public static TimelineResource fromFile(File file) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            TimelineResource resource = new Gson().fromJson(reader, TimelineResource.class);
            if (resource == null) {
                throw new IOException("empty config: " + file);
            }
            return resource;
        }
    }
}
