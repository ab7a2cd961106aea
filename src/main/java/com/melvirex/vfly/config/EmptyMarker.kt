package com.melvirex.vfly.config

/**
 * 空标记接口
 */
interface EmptyMarker
