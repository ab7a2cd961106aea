package com.template.list.home.playhead

import tv.athena.core.sly.SlyMessage

/**
 * The page holding the play head started a nested scroll: the content slide show pauses.
 */
class PlayHeadDidStartNestedScrollEvent : SlyMessage
