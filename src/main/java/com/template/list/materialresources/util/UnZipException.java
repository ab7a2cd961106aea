package com.template.list.materialresources.util;

/**
 * A material's zip could not be unpacked.
 */
public class UnZipException extends Exception {

    public UnZipException(String message, Throwable cause) {
        super(message, cause);
    }
}
