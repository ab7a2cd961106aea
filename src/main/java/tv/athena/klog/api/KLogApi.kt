/*
 * Declares an empty class with no members or behavior.
 */
package tv.athena.klog.api

class KLogApi {

}
