// Stand-in for the ycloud video engine (the listener of a media process): the engine is not rebuilt.
package com.ycloud.api.process;

public interface e extends MediaListener {
}
