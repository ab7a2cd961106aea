/*
 * Declares an empty final class that holds no state and defines no methods.
 */
package com.dralavo.storage.upload.core;

public final class CoreUpload {
}
