/*
 * Share destinations for FB: reels, stories or feed.
 */
package com.ai.fly.biz.widget

enum class FBShareType{
    REELS,
    STORIES,
    FEED
}
