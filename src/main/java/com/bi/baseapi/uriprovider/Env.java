package com.bi.baseapi.uriprovider;

/**
 * The server environment the app talks to. Settings store the ordinal, so the order stays.
 */
public enum Env {
    Dev,
    Product,
    ProductPre
}
