/*
 * Single-method callback that receives one result value of type T.
 */
package permission.callback;

public interface Callback2<T> {

    void onResult(T t);

}
