/*
 * Empty marker interface; it declares no methods.
 */
package app.network.protocol;

public interface ProtocolTag {

}
