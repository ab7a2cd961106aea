/*
 * An empty marker interface that declares no members for implementers.
 */
package com.obdelia.webview.api

interface ModuleMarker
