/*
 * Selects which server's RetrofitEx CommonService.getRetrofit returns.
 */
package com.ai.fly.base.repository;

public enum ServerApiType {
    PHP,
    WUP,
    LOCATION,
    WUP_REPORT,
    PHP_REPORT,
}
