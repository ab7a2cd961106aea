/*
 * Sets the web view app name on the shared WebviewConfig, then registers the common, device and
 * web data JS API modules with the shared ModuleRegistry. start is the entry point that
 * WebServiceImpl calls on init.
 */
package webview;

import app.webview.bridge.datamodule.CommonModule;
import app.webview.bridge.datamodule.DeviceModule;
import app.webview.bridge.datamodule.WebDataModule;

import lib.common.log.api.AppLogger;

import support.service.bridge.ModuleRegistry;

/**
 * Registers the JS API modules used by the web view.
 */
public class WebviewInitializer {

    public final void initJsApiModules() {
        AppLogger.info("WebviewApplication", "initJsApiModule");
        // The app name is set before any module is registered.
        WebviewConfig.INSTANCE.setAppName("biugolite");
        ModuleRegistry moduleRegistry = ModuleRegistry.INSTANCE;
        moduleRegistry.register(new CommonModule());
        moduleRegistry.register(new DeviceModule());
        moduleRegistry.register(new WebDataModule());
    }

    public final void start() {
        initJsApiModules();
    }
}
