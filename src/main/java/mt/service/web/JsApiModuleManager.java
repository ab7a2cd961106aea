package mt.service.web;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JS API modules that every web page gets, by module name.
 */
public final class JsApiModuleManager {
    public static final JsApiModuleManager INSTANCE = new JsApiModuleManager();

    private final Map<String, IJsApiModule> modules = new ConcurrentHashMap<>();

    private JsApiModuleManager() {
    }

    /**
     * A module registered under a name already taken replaces the old one, which is released.
     */
    public void register(IJsApiModule module) {
        IJsApiModule old = modules.put(module.moduleName(), module);
        if (old != null && old != module) {
            old.release();
        }
    }

    public Map<String, IJsApiModule> getAll() {
        return modules;
    }
}
