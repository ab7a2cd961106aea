/*
 * Checked exception whose message is "ret:" plus the code, formatted with Locale.US. For example,
 * 404 gives "ret:404".
 */
package com.template.util.http;

import java.util.Locale;

public class ServerException extends Exception {
    public ServerException(int ret) {
        super(String.format(Locale.US, "ret:%d", ret));
    }
}
