package adlistener

/**
 * The ad managers' name for the full-screen ad listener of adapi.
 */
typealias AdLoadListener = adapi.AdLoadListener
