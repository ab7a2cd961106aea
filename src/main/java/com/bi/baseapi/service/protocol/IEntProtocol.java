package com.bi.baseapi.service.protocol;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * A message of the protocol service, named by its service id (max type) and its type within the
 * service (min type); it writes its body to a ByteString and reads it back from one.
 */
public interface IEntProtocol {

    Uint32 getMaxType();

    Uint32 getMinType();

    void toString(ByteString stream);

    void unString(ByteString stream);
}
