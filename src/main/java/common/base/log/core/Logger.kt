package common.base.log.core

/**
 * The app's log under the name the billing and image code import.
 */
typealias Logger = logging.AppLogger
