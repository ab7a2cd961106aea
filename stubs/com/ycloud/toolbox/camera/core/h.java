// Stand-in for the ycloud video engine (the camera's preview parameters): the engine is not rebuilt.
package com.ycloud.toolbox.camera.core;

public class h {
}
