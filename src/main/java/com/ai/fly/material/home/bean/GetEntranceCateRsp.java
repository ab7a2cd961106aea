/*
 * Carries a list of MaterialBanner entries as the data of a BasicRestResponse.
 */
package com.ai.fly.material.home.bean;

import androidx.annotation.Keep;

import com.ai.fly.base.bean.BasicRestResponse;

import java.util.List;

@Keep
public class GetEntranceCateRsp extends BasicRestResponse {

    public List<MaterialBanner> data;
}
