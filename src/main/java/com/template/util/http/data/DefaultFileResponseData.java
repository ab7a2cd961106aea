/*
 * Carries the raw bytes from performRequest to parseDataToResponse; the array is stored as passed,
 * without copying.
 */
package com.template.util.http.data;

/**
 * 网络层数据包装
 *
 */
public class DefaultFileResponseData implements FileResponseData {

    public byte[] mData;

    public DefaultFileResponseData(byte[] data) {
        mData = data;
    }

    @Override
    public byte[] getData() {
        return mData;
    }

    @Override
    public void setData(byte[] data) {
        this.mData = data;
    }

}
