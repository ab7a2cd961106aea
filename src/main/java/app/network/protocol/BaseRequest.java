/*
 * Base for requests that build a Retrofit Call of HttpResponse<T>, each with its own
 * RequestOptions2; the two optional call factories return null unless overridden.
 */
package app.network.protocol;

import com.template.common.network.http.respon.HttpResponse;

import retrofit2.Call;

public abstract class BaseRequest<T> {
    public RequestOptions2 options = new RequestOptions2();

    public abstract void prepare();

    public abstract Call<HttpResponse<T>> createCall();

    public Call<HttpResponse<T>> createResponseCall() {
        return null;
    }

    public Call<T> createDataCall() {
        return null;
    }
}
