package com.dralavo.net.wup.converter;

import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * WUP body converter: a request carries its servant (the method's ServantName, else the general one)
 * and function at tags 0 and 1, the common parameter at 2 and the request struct at 3; an answer
 * carries the result code at tag 0 and the response struct at 1, read alone or as a WupResult.
 */
public class WupConverterFactory extends Converter.Factory {

    private final String generalServant;
    private final CommonParamProvider<?> commonParam;

    private WupConverterFactory(String generalServant, CommonParamProvider<?> commonParam) {
        this.generalServant = generalServant;
        this.commonParam = commonParam;
    }

    public static WupConverterFactory create(String generalServant, CommonParamProvider<?> commonParam) {
        return new WupConverterFactory(generalServant, commonParam);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        String servant = generalServant;
        String func = null;
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof ServantName) {
                servant = ((ServantName) annotation).value();
            } else if (annotation instanceof FuncName) {
                func = ((FuncName) annotation).value();
            }
        }
        if (func == null) {
            return null;
        }
        String servantName = servant;
        String funcName = func;
        return (JceStruct struct) -> {
            JceOutputStream os = new JceOutputStream();
            os.write(servantName, 0);
            os.write(funcName, 1);
            Object param = commonParam != null ? commonParam.getParam() : null;
            if (param != null) {
                os.write(param, 2);
            }
            os.write(struct, 3);
            return RequestBody.create(MediaType.get("application/octet-stream"), os.toByteArray());
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == Integer.class) {
            return body -> new JceInputStream(body.bytes()).read(0, 0, true);
        }
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == WupResult.class) {
            Type structType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (!(structType instanceof Class) || !JceStruct.class.isAssignableFrom((Class<?>) structType)) {
                return null;
            }
            Class<?> structClass = (Class<?>) structType;
            return body -> {
                try {
                    JceInputStream in = new JceInputStream(body.bytes());
                    WupResult<Object> result = new WupResult<>();
                    result.code = in.read(0, 0, true);
                    result.data = in.read((JceStruct) structClass.getDeclaredConstructor().newInstance(), 1, false);
                    return result;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            };
        }
        if (type instanceof Class && JceStruct.class.isAssignableFrom((Class<?>) type)) {
            Class<?> structClass = (Class<?>) type;
            return body -> {
                try {
                    JceStruct proto = (JceStruct) structClass.getDeclaredConstructor().newInstance();
                    return new JceInputStream(body.bytes()).read(proto, 1, true);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            };
        }
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == WupResult.class) {
            Type dataType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (dataType instanceof Class && JceStruct.class.isAssignableFrom((Class<?>) dataType)) {
                Class<?> structClass = (Class<?>) dataType;
                // The result code and, where the server gave one, the response struct.
                return body -> {
                    JceInputStream in = new JceInputStream(body.bytes());
                    WupResult<Object> result = new WupResult<>();
                    result.code = in.read(0, 0, true);
                    try {
                        result.data = in.read((JceStruct) structClass.getDeclaredConstructor().newInstance(), 1, false);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                    return result;
                };
            }
        }
        return null;
    }
}
