package com.ai.fly.material.home.search

class EmojiFilter {
    companion object {

        // 移除基本多文种平面以外的字符（如大部分 emoji）
        fun removeEmoji(s: String?): String? {
            // Java regex matches whole code points, so surrogate pairs are removed. Null stays
            // null.
            return s?.replace("[^\\u0000-\\uFFFF]".toRegex(), "");
        }

        /** The search screen's name for removeEmoji. */
        fun filter(s: String?): String? = removeEmoji(s)
    }
}
