package com.template.list.home.playhead

import tv.athena.core.sly.SlyMessage

/**
 * The page holding the play head scrolled back to its rest: the content slide show resumes.
 */
class PlayHeadScrollToBottomEvent : SlyMessage
