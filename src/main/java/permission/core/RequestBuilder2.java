/*
 * Fluent builder: register granted and denied callbacks, then call start().
 */
package permission.core;

import permission.callback.Callback2;

public interface RequestBuilder2<T> {

    RequestBuilder2<T> onGranted(Callback2<T> callback);

    RequestBuilder2<T> onDenied(Callback2<T> callback);

    void start();

}
