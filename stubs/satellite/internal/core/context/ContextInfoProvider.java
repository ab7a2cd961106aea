// Stand-in for the maker's Satellite tracking SDK (satellite.internal, served by no registry):
// supplies no extra context information.
package satellite.internal.core.context;

public class ContextInfoProvider {
}
