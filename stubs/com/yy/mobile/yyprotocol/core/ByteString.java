// Stand-in for the maker's protocol SDK class com.yy.mobile.yyprotocol.core.ByteString (not served
// by any registry): the bytes of one message body.
package com.yy.mobile.yyprotocol.core;

public class ByteString {

    private byte[] bytes = new byte[0];

    public ByteString() {
    }

    public ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
