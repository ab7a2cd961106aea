// Stand-in for the maker's Satellite tracking SDK (satellite.internal, served by no registry):
// the app's hook for values fixed for the session; the stand-in reads none.
package satellite.internal.core.dispatch;

public interface StaticInfoDelegate {
}
