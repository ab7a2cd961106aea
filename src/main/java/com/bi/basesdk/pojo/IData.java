package com.bi.basesdk.pojo;

/**
 * An item that a list or media view binds.
 */
public interface IData {
}
