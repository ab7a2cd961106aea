/*
 * Lets Retrofit turn a response whose Content-Length is 0 into null instead of passing it to the
 * real converter. Bodies of any other length, including an unknown length of -1, go to the
 * converter that follows this factory in the chain.
 */
package app.core.http;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EmptyBodyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        // nextResponseBodyConverter skips this factory, so the delegate is the converter the later
        // factories would have chosen.
        Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this,
                type, annotations);
        // An empty body converts to null instead of reaching the next converter
        return (body) -> {
            if (body.contentLength() == 0) {
                return null;
            }
            return delegate.convert(body);
        };
    }
}
