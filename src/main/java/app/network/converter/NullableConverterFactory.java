/*
 * Wraps the next response-body converter in the Retrofit chain so an empty body yields null
 * instead of being parsed.
 */
package app.network.converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class NullableConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Passing this factory makes Retrofit skip it and pick the converter registered after it
        // for the same type.
        final Converter<ResponseBody, Object> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        // contentLength() is -1 when unknown, so only a declared length of 0 maps to null; an
        // empty body of unknown length still reaches the delegate.
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // 如果内容体为空，则返回null，否则解析
                return value.contentLength() == 0 ? null : delegate.convert(value);
            }
        };
    }
}
