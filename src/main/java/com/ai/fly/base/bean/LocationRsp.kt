/*
 * Gson model of nullable city, country and region names; @Keep preserves it from shrinking for
 * reflection.
 */
package com.ai.fly.base.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class LocationRsp(
    @SerializedName("city_name")
    var cityName: String?,
    @SerializedName("country_name")
    var countryName: String?,
    @SerializedName("region_name")
    var regionName: String?
)
