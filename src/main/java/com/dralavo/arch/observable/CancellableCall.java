/*
 * A blocking call returning one result, which cancel can abort.
 */
package com.dralavo.arch.observable;

import java.io.IOException;

public interface CancellableCall<T> {
    T execute() throws IOException;

    void cancel();
}
