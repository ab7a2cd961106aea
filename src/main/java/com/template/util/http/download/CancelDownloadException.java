/*
 * Signals that a download stopped after its subscriber disposed, and is thrown through okio reads
 * as an IOException.
 */
package com.template.util.http.download;

import java.io.IOException;

public class CancelDownloadException extends IOException {
}
