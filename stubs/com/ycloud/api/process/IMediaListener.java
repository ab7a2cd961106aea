// Stand-in for the ycloud video engine (the listener that its media converter reports through): the
// engine is not rebuilt; it is the engine's MediaListener under the name that the edit pages use.
package com.ycloud.api.process;

public interface IMediaListener extends MediaListener {
}
