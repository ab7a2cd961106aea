/*
 * Single-method callback that accepts one non-null string.
 */
package com.melvirex.vfly.config

/**
 * 字符串回调接口
 */
interface StringCallback {
    fun accept(text: String)
}
