package app.base.service.marker;

/**
 * 标志接口
 */
public interface Marker {
}
