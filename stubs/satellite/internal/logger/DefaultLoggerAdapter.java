// Stand-in for the maker's Satellite tracking SDK (satellite.internal, served by no registry):
// the adapter used when the app sets none; it logs nothing.
package satellite.internal.logger;

public class DefaultLoggerAdapter implements LoggerAdapter {
}
