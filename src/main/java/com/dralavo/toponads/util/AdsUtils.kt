package com.dralavo.toponads.util

/**
 * Des: 广告相关 utils
 */
class AdsUtils
