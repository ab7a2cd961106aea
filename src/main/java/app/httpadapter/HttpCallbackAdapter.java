package app.httpadapter;

import m.d0;
import m.n2.v.f0;

import t.f.a.c_2;
import t.f.a.d_2;

import tv.athena.http.api.IRequest;
import tv.athena.http.api.IResponse;
import tv.athena.http.api.callback.ICallback;
import tv.athena.httpadapter.HttpWrapper;

@d0(d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0004\b\n\u0018\u00002\b\u0012\u0004\u0012\u00028\u00000\u0001J\u001d\u0010\u0005\u001a\u00020\u00042\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00028\u00000\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006J'\u0010\u000b\u001a\u00020\u00042\f\u0010\b\u001a\b\u0012\u0004\u0012\u00028\u00000\u00072\b\u0010\n\u001a\u0004\u0018\u00010\tH\u0016\u00a2\u0006\u0004\b\u000b\u0010\f\u00a8\u0006\r", d2 = {"Lv/a/i/a;", "Ltv/athena/http/api/callback/ICallback;", "Ltv/athena/http/api/IResponse;", "response", "Lm/w1;", "a", "(Ltv/athena/http/api/IResponse;)V", "Ltv/athena/http/api/IRequest;", "request", "", "t", "b", "(Ltv/athena/http/api/IRequest;Ljava/lang/Throwable;)V", "basehttp-api_release"}, mv = {1, 4, 0})
public final class HttpCallbackAdapter
        implements ICallback {
    public IRequest request;
    public HttpWrapper wrapper;

    @Override
    public void a(@c_2 IResponse response) {
        f0.f(response, "response");
        Object result = response.getResult();
        if (result != null) {
            HttpWrapper.b(wrapper).invoke(result);
        } else {
            HttpWrapper.a(wrapper).invoke(request, new Exception("statusCode :" + response.a() + " result is null"));
        }
    }

    @Override
    public void b(@c_2 IRequest request, @d_2 Throwable t) {
        f0.f(request, "request");
        HttpWrapper.a(wrapper).invoke(request, t == null ? new Exception("http request error ") : t);
    }
}
