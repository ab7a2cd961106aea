package com.ai.material.pro.post.bean

/**
 * The outcome of a pro edit post that ProEditPostListener hears.
 */
class ProEditPostResult
