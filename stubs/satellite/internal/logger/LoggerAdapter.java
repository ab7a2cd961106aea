// Stand-in for the maker's Satellite tracking SDK (satellite.internal, served by no registry):
// where the SDK would write its log lines.
package satellite.internal.logger;

public interface LoggerAdapter {
}
