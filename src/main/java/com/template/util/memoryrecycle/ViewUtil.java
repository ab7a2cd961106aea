package com.template.util.memoryrecycle;

/**
 * 视图工具类，所有扩展工具方法均不要抛出异常，即不能影响主逻辑
 */
public class ViewUtil{

}
