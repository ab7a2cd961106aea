// Stand-in for the ycloud video engine's filter session: the engine is not rebuilt, so no filter
// renders. It hands out filter ids and keeps each filter's last config; nothing draws them.
package com.ycloud.gpuimagefilter.filter;

import java.util.HashMap;
import java.util.Map;

public class l0 {
    protected final Map<Integer, Map<Integer, Object>> configs = new HashMap<>();
    private int nextId = 0;
    private int voiceChangeMode;
    private String config = "";

    /** Adds a filter of the type and returns its id. */
    public int a(int type, String extra) {
        int id = nextId++;
        configs.put(id, new HashMap<>());
        return id;
    }

    /** Updates the filter's config with the given entries. */
    public void C(int filterId, Map<Integer, Object> config) {
        Map<Integer, Object> current = configs.get(filterId);
        if (current != null) {
            current.putAll(config);
        }
    }

    public void c(int voiceChangeMode) {
        this.voiceChangeMode = voiceChangeMode;
    }

    /** Runs the task once the filter is ready: with no renderer, at once. */
    public void x(int filterId, Runnable task) {
        task.run();
    }

    /** The session's filter config, as an export takes it. */
    public String l() {
        return config;
    }

    public void e(String config) {
        this.config = config;
    }

    /** Removes the filter. */
    public void p(int filterId) {
        configs.remove(filterId);
    }
}
