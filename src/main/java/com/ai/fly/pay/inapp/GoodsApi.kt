package com.ai.fly.pay.inapp

/**
 * The PHP server's goods requests, created through Retrofit.
 */
interface GoodsApi
