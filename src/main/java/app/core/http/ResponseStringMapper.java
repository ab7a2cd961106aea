/*
 * Rx function that reads a whole response body as a String with ResponseBody.string(), which
 * consumes and closes the body.
 */
package app.core.http;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

public class ResponseStringMapper implements Function<ResponseBody, String> {
    @Override
    public String apply(ResponseBody responseBody) throws Exception {
        return responseBody.string();
    }
}
