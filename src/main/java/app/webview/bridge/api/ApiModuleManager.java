/*
 * Singleton front for ModuleRegistry: adds modules through register, and finds or removes them in
 * the registry's name-keyed map, releasing each removed module.
 */
package app.webview.bridge.api;

import support.service.bridge.BridgeModule;
import support.service.bridge.ModuleRegistry;

/**
 * Adds, finds and removes the JS API modules of the web pages, kept by name in ModuleRegistry.
 */
public final class ApiModuleManager {
    private static final ApiModuleManager INSTANCE = new ApiModuleManager();

    public static ApiModuleManager getInstance() {
        return INSTANCE;
    }

    public void addModule(BridgeModule module) {
        if (module != null) {
            ModuleRegistry.INSTANCE.register(module);
        }
    }

    public BridgeModule getModule(String name) {
        return name == null ? null : ModuleRegistry.INSTANCE.getModules().get(name);
    }

    /**
     * Removal goes by the module's name, so whatever module is mapped under that name is the one
     * released.
     */
    public void removeModule(BridgeModule module) {
        if (module != null) {
            removeModuleByName(module.moduleName());
        }
    }

    public void removeModuleByName(String name) {
        // release runs only when something was mapped, so an unknown or null name does nothing.
        BridgeModule module = name == null ? null : ModuleRegistry.INSTANCE.getModules().remove(name);
        if (module != null) {
            module.release();
        }
    }
}
