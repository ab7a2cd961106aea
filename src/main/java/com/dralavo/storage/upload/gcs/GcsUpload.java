/*
 * An empty final class that declares no members and performs no work.
 */
package com.dralavo.storage.upload.gcs;

public final class GcsUpload {
}
