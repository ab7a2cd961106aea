/*
 * Read-only view of a result, exposing an int code and a message through two getters.
 */
package com.template.util.http;

public interface IHttpResult {
    int getCode();
    String getMsg();
}
