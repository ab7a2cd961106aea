/*
 * Empty marker interface, used by ModuleProxyManager as the value type of its handler map.
 */
package app.module.call;

public interface ParamMarker {
}
