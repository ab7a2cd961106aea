package app.marker;

import app.util3.Keep2;

/**
 * 标识接口
 *
 */

@Keep2
public interface Marker {
}
