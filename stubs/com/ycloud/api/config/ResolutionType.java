// Stand-in for the ycloud video engine ('s recording resolution choice): the engine is not rebuilt.
package com.ycloud.api.config;

public enum ResolutionType {
    R540P
}
