package com.ai.fly.utils.okhttp;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    //最大重试次数
    public int maxRetryCount = 3;
    //当前重试的次数
    public int retryCount = 0;

    /**
     * Any response outside 200–299 is retried, up to maxRetryCount extra calls, so 4 calls in all
     * with the default of 3. An IOException from proceed is not retried.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        //获取当前请求
        Request request = chain.request();
        //获取当前请求的响应 chain.proceed()这一步必不可少，这是向后面的拦截器请求，然后依次拿到响应
        Response response = chain.proceed(request);
        //如果response.isSuccessful()为false，就重新请求
        int retryNum = 0;
        while (!response.isSuccessful() && retryNum < maxRetryCount) {
            // retryNum is local, so each request that passes through this interceptor keeps its
            // own count.
            retryNum++;
            response.close();
            //重新请求，直到retryCount达到maxRetryCount就停止请求
            response = chain.proceed(request);
            Log.e("OkHttpLogging", "mRetryNum=" + retryNum);
        }
        return response;
    }
}
