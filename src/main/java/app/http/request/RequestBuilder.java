/*
 * Collects the parts of an HTTP request and assembles its URL. Header, form-parameter, body,
 * multipart and method setters forward to the single AppHolder in mRequest, while query pairs
 * accumulate as text in mGetParamBuilder. build() calls buildUrl(), stores the joined URL on that
 * holder and returns it. Every setter returns this, so calls chain.
 */
package app.http.request;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt__StringsKt;

import tv.athena.http.api.IMultipartBody;

public final class RequestBuilder<T> {
    /**
     * All non-query setters write into this one holder, and build() returns this instance itself.
     */
    public AppHolder<T> mRequest = new AppHolder<>();
    public final StringBuilder mUrlBuilder = new StringBuilder();
    public final StringBuilder mGetParamBuilder = new StringBuilder();
    /**
     * When non-null, this takes priority over mRelativeUrl in buildUrl().
     */
    public String mGotUrl;
    public String mRelativeUrl = "";

    public final RequestBuilder<T> addGetParam(String name, String value) {
        // Every pair ends with '&', so adding a=1 then b=2 gives 'a=1&b=2&'; buildUrl() drops the
        // last '&'.
        this.mGetParamBuilder.append(name).append("=").append(value).append("&");
        return this;
    }

    /**
     * Appends pairs in the map's iteration order, in the same name=value& form that addGetParam
     * uses.
     */
    public final RequestBuilder<T> addGetParams(Map<String, String> params) {
        Collection collection = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            StringBuilder sb = this.mGetParamBuilder;
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
            if (sb != null) {
                collection.add(sb);
            }
        }
        return this;
    }

    public final RequestBuilder<T> addHeader(String name, String value) {
        this.mRequest.addHeader(name, value);
        return this;
    }

    public final RequestBuilder<T> addHeaders(Map<String, String> headers) {
        this.mRequest.addHeaders(headers);
        return this;
    }

    public final RequestBuilder<T> addMultipartBody(IMultipartBody args) {
        this.mRequest.addMultipartBody(args);
        return this;
    }

    public final RequestBuilder<T> addMultipartBodies(List<? extends IMultipartBody> args) {
        this.mRequest.addMultipartBodies(args);
        return this;
    }

    public final RequestBuilder<T> addParam(String name, String value) {
        this.mRequest.addParam(name, value);
        return this;
    }

    public final RequestBuilder<T> addParams(Map<String, String> params) {
        this.mRequest.addParams(params);
        return this;
    }

    // Uses the full URL if set, else the relative one, then appends the query
    // parameters without their trailing '&'.
    public final String buildUrl() {
        int i2;
        StringBuilder sb = this.mUrlBuilder;
        String str = this.mGotUrl;
        if (str != null) {
            sb.append(str);
        } else {
            sb.append(this.mRelativeUrl);
        }
        // Query text is added only when at least one pair has been appended.
        if (this.mGetParamBuilder.length() > 0) {
            i2 = 1;
        } else {
            i2 = 0;
        }
        if (i2 != 0) {
            // A '?' is appended only when the N call on the URL built so far returns false.
            if (!StringsKt__StringsKt.N(sb, "?", false, 2, null)) {
                sb.append("?");
            }
            StringBuilder sb2 = this.mGetParamBuilder;
            // deleteCharAt shortens mGetParamBuilder itself, so 'a=1&b=2&' becomes 'a=1&b=2'
            // before it is appended after the base URL.
            sb.append(sb2.deleteCharAt(sb2.length() - 1));
        }
        String sb3 = sb.toString();
        return sb3;
    }

    public final RequestBuilder<T> body(Object body) {
        this.mRequest.setBody(body);
        return this;
    }

    public final void setMGotUrl(String str) {
        this.mGotUrl = str;
    }

    public final RequestBuilder<T> method(String method) {
        this.mRequest.setMethod(method);
        return this;
    }

    public final RequestBuilder<T> multiPartType(String multiPartType) {
        this.mRequest.setMultiPartType(multiPartType);
        return this;
    }

    public final RequestBuilder<T> url(String url) {
        // Logs each URL passed in at error level.
        Log.e("HttpService:", "builder   --url:" + url);
        this.mRelativeUrl = url;
        return this;
    }

    /**
     * Writes the assembled URL onto mRequest and returns that same object, not a copy.
     */
    public final AppHolder<T> build() {
        AppHolder<T> c1 = this.mRequest;
        c1.setUrl(buildUrl());
        return c1;
    }
}
