/*
 * Declares an interface with no members, so any class can implement it.
 */
package tv.athena.util.perf

interface PerfListener {
}
