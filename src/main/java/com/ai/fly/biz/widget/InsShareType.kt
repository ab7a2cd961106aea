/*
 * Share destinations for Ins: feed, stories or chat.
 */
package com.ai.fly.biz.widget

enum class InsShareType{
    FEED,
    STORIES,
    CHAT
}
