/*
 * Empty listener interface declaring no callbacks.
 */
package app.base.service.helper;

public interface HelperListener {

}
