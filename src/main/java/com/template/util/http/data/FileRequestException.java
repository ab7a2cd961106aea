package com.template.util.http.data;

/**
 * Failure of a {@link FileRequest}, handed to its {@link FileResponseErrorListener}.
 */
public class FileRequestException extends Exception {

    public FileRequestException() {
    }

    public FileRequestException(Throwable cause) {
        super(cause);
    }
}
