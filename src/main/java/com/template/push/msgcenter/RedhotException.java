/*
 * Checked exception carrying only a message, declared by initRedhotGroup.
 */
package com.template.push.msgcenter;

public class RedhotException extends Exception {
    public RedhotException(String msg) {
        super(msg);
    }
}
