/*
 * Rx function that returns a response body's full contents as a String, read in one call to
 * string().
 */
package app.core.http;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

public class StringBodyMapper implements Function<ResponseBody, String> {
    @Override
    public String apply(ResponseBody body) throws Exception {
        return body.string();
    }
}
