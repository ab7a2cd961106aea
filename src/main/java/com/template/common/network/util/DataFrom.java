package com.template.common.network.util;

/**
 * Where a result came from: the local cache or the network.
 */
public enum DataFrom {
    Cache,
    Net
}
