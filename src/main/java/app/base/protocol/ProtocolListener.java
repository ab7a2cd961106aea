package app.base.protocol;

/**
 * Declares no methods; implementing it adds only the type.
 */
public interface ProtocolListener{
} //end of interface
