/*
 * Checked exception whose only constructor stores an integer code and a message in public fields.
 */
package com.dralavo.templatemaker.export;

public class ExportVideoException extends Exception {
    public int code;
    public String msg;

    public ExportVideoException(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
