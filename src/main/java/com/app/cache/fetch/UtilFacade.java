/*
 * Empty final class with no members.
 */
package com.app.cache.fetch;

public final class UtilFacade {
}
