/*
 * Generic single-method converter from a response of one type to a result of another.
 */
package com.template.util.http;

public interface ResponseParser<RESPONSE, RESULT> {
    RESULT parse(RESPONSE response);
}
