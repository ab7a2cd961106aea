/*
 * Empty interface; implementing it only tags a type.
 */
package app.mvp.presenter;

public interface PresenterMarker {}
