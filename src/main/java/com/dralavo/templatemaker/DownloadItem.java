/*
 * An empty marker interface that declares no methods.
 */
package com.dralavo.templatemaker;

public interface DownloadItem {
}
