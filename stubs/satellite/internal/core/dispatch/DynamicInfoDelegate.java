// Stand-in for the maker's Satellite tracking SDK (satellite.internal, served by no registry):
// the app's hook for values that change between events; the stand-in reads none.
package satellite.internal.core.dispatch;

public interface DynamicInfoDelegate {
}
