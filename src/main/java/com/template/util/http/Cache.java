package com.template.util.http;

/**
 * The cache that a request may be answered from.
 */
public interface Cache {
}
