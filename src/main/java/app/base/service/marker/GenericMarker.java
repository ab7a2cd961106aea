package app.base.service.marker;

/**
 * The generic marker interface
 */
public interface GenericMarker<T> {

}
