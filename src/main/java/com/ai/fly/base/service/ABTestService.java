package com.ai.fly.base.service;

import androidx.annotation.Keep;

import com.ai.fly.base.bean.ABTestData;

@Keep
public interface ABTestService {

    // 获取当前 AB 测试的数据
    ABTestData getCurAbInfo();

    // 检查 AB 测试信息的更新
    void checkAbInfoUpdate();
}
