/*
 * Wraps a Retrofit instance, passing its accessor and converter methods through unchanged, and
 * adds its own create path for interfaces annotated with RetrofitService. For those interfaces,
 * create loads a companion interface and pairs each declared method with a counterpart of the same
 * signature. Retrofit then builds the companion, and create returns a dynamic proxy whose
 * ServiceInvocationHandler routes every call through that pairing. The nested Builder mirrors
 * Retrofit.Builder call for call and wraps what it builds.
 */
package retrofit2;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class RetrofitEx {
    /**
     * The wrapped instance: every public accessor forwards to it, and create uses it to build both
     * plain services and companion services.
     */
    private Retrofit mInternal;

    public RetrofitEx(Retrofit retrofit) {
        this.mInternal = retrofit;
    }

    /**
     * Matches two methods by name and by exact, ordered parameter classes, ignoring return type
     * and declaring class; for example get(String) against get(String, int) fails on the length
     * check, 1 against 2.
     */
    private static boolean methodEquals(Method used, Method method) {
        String usedName = used.getName();
        String methodName = method.getName();
        if (!usedName.equals(methodName))
            return false;

        Class<?>[] ap_pl = used.getParameterTypes();
        Class<?>[] mp_pl = method.getParameterTypes();
        if (ap_pl.length != mp_pl.length)
            return false;
        for (int i = 0; i < ap_pl.length; i++) {
            // Class objects are compared by identity, so classes with the same name from different
            // loaders do not match.
            if (ap_pl[i] != mp_pl[i])
                return false;
        }
        return true;
    }

    public HttpUrl baseUrl() {
        return mInternal.baseUrl();
    }

    public CallAdapter<?, ?> callAdapter(Type returnType, Annotation[] annotations) {
        return mInternal.callAdapter(returnType, annotations);
    }

    public List<CallAdapter.Factory> callAdapterFactories() {
        return mInternal.callAdapterFactories();
    }

    public okhttp3.Call.Factory callFactory() {
        return mInternal.callFactory();
    }

    @Nullable
    public Executor callbackExecutor() {
        return mInternal.callbackExecutor();
    }

    public List<Converter.Factory> converterFactories() {
        return mInternal.converterFactories();
    }

    public <T> T create(Class<T> apiClass) {
        // Without the annotation the interface goes straight to Retrofit, so only annotated
        // services need a companion.
        RetrofitService anno = apiClass.getAnnotation(RetrofitService.class);
        if (null == anno) {
            return mInternal.create(apiClass);
        } else {
            try {
                // Annotated services are backed by a companion "<Name>_Internal" interface in the same package.
                String cn = String.format("%s.%s_Internal", apiClass.getPackage().getName(), apiClass.getSimpleName());
                // The companion is resolved through the service's own class loader and must be
                // visible there; a missing one raises ClassNotFoundException, which the catch
                // below rewraps.
                Class<?> iclass = apiClass.getClassLoader().loadClass(cn);
                // Only methods declared directly on each interface are compared, so inherited
                // methods are neither required nor routed.
                Method[] apiMethods = apiClass.getDeclaredMethods();
                Method[] iMethods = iclass.getDeclaredMethods();
                HashMap<Method, Method> methodMap = new HashMap<Method, Method>();
                for (Method m : apiMethods) {
                    boolean findMethod = false;
                    // The first matching companion method wins; overloads are told apart by their
                    // parameter types.
                    for (Method i : iMethods) {
                        if (methodEquals(m, i)) {
                            findMethod = true;
                            methodMap.put(m, i);
                            break;
                        }
                    }

                    // Each service method must have a counterpart, and this is checked before
                    // anything is created, so a partial pairing never reaches the proxy.
                    if (!findMethod) {
                        throw new IllegalArgumentException(apiClass.getCanonicalName() + " find method fail");
                    }
                }

                // Retrofit builds its implementation from the companion's declarations, while
                // callers only ever see the annotated interface.
                Object iobj = mInternal.create(iclass);
                // The unchecked cast holds because the proxy implements exactly apiClass.
                return (T) Proxy.newProxyInstance(apiClass.getClassLoader(), new Class[] {apiClass}, new ServiceInvocationHandler(iobj, methodMap));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public Retrofit internal() {
        return mInternal;
    }

    /**
     * Starts a builder seeded from the wrapped Retrofit's configuration, through the copy-style
     * constructor below.
     */
    public RetrofitEx.Builder newBuilder() {
        return new Builder(this);
    }

    public CallAdapter<?, ?> nextCallAdapter(@Nullable CallAdapter.Factory skipPast, Type returnType, Annotation[] annotations) {
        return mInternal.nextCallAdapter(skipPast, returnType, annotations);
    }

    public <T> Converter<T, RequestBody> nextRequestBodyConverter(@Nullable Converter.Factory skipPast, Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        return mInternal.nextRequestBodyConverter(skipPast, type, parameterAnnotations, methodAnnotations);
    }

    public <T> Converter<ResponseBody, T> nextResponseBodyConverter(@Nullable Converter.Factory skipPast, Type type, Annotation[] annotations) {
        return mInternal.nextResponseBodyConverter(skipPast, type, annotations);
    }

    public <T> Converter<T, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        return mInternal.requestBodyConverter(type, parameterAnnotations, methodAnnotations);
    }

    public <T> Converter<ResponseBody, T> responseBodyConverter(Type type, Annotation[] annotations) {
        return mInternal.responseBodyConverter(type, annotations);
    }

    public <T> Converter<T, String> stringConverter(Type type, Annotation[] annotations) {
        return mInternal.stringConverter(type, annotations);
    }

    /**
     * Thin facade over Retrofit.Builder: each setter forwards and returns this for chaining, and
     * build wraps the finished Retrofit in a new RetrofitEx.
     */
    public final static class Builder {
        private Retrofit.Builder mInternal;

        public Builder() {
            mInternal = new Retrofit.Builder();
        }

        public Builder(Platform platform) {
            mInternal = new Retrofit.Builder(platform);
        }

        /**
         * Reads the other wrapper's private field directly, which a nested class may do, so the
         * wrapped Retrofit can seed the new builder.
         */
        public Builder(RetrofitEx retrofit) {
            mInternal = new Retrofit.Builder(retrofit.mInternal);
        }

        public RetrofitEx.Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            mInternal.addCallAdapterFactory(factory);
            return this;
        }

        public RetrofitEx.Builder addConverterFactory(Converter.Factory factory) {
            mInternal.addConverterFactory(factory);
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            mInternal.baseUrl(baseUrl);
            return this;
        }

        public Builder baseUrl(URL baseUrl) {
            mInternal.baseUrl(baseUrl);
            return this;
        }

        public Builder baseUrl(HttpUrl baseUrl) {
            mInternal.baseUrl(baseUrl);
            return this;
        }

        /**
         * Any validation failure from Retrofit.Builder.build propagates before the wrapper is
         * created.
         */
        public RetrofitEx build() {
            Retrofit retrofit = mInternal.build();
            return new RetrofitEx(retrofit);
        }

        public List<CallAdapter.Factory> callAdapterFactories() {
            return mInternal.callAdapterFactories();
        }

        public RetrofitEx.Builder callFactory(okhttp3.Call.Factory factory) {
            mInternal.callFactory(factory);
            return this;
        }

        public RetrofitEx.Builder callbackExecutor(Executor executor) {
            mInternal.callbackExecutor(executor);
            return this;
        }

        public RetrofitEx.Builder client(OkHttpClient client) {
            mInternal.client(client);
            return this;
        }

        public List<Converter.Factory> converterFactories() {
            return mInternal.converterFactories();
        }

        public RetrofitEx.Builder validateEagerly(boolean validateEagerly) {
            mInternal.validateEagerly(validateEagerly);
            return this;
        }
    }

    /**
     * Sends proxy calls for an annotated service on to the object Retrofit built for the
     * companion, using the method pairing that create computed.
     */
    public static class ServiceInvocationHandler implements InvocationHandler {
        private Object mInternalObject;
        private Map<Method, Method> mMethodMap;

        public ServiceInvocationHandler(Object internalObject, Map<Method, Method> methodMap) {
            mInternalObject = internalObject;
            mMethodMap = methodMap;
        }

        @Override
        public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
            // equals, hashCode and toString run on the handler itself, so they need no entry in
            // the map.
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            // Method equality compares declaring class, name and signature, so the Method the
            // proxy reports finds the entry stored from getDeclaredMethods in create.
            Method m = mMethodMap.get(method);
            // The companion's result is returned as is, so each paired method must declare a
            // return type compatible with the service method's.
            return m.invoke(mInternalObject, args);
        }
    }
}
