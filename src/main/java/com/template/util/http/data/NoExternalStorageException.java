package com.template.util.http.data;

/**
 * External storage is missing, or the data directory can't be made on it.
 */
public class NoExternalStorageException extends FileRequestException {
}
