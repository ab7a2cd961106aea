package com.ixlevia.edit.biz.material.edit.localvideoedit;

/**
 * A material or font package that was downloaded but could not be unzipped; the edit pages tell
 * it apart from a failed download.
 */
public class UnZipException extends Exception {

    public UnZipException(String message, Throwable cause) {
        super(message, cause);
    }
}
