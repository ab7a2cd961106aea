package com.ai.fly.biz.material

/**
 * A template result page that shares its result to other apps.
 */
interface ShareActionHost
