/*
 * A SlyMessage event carrying whether the preview page is showing.
 */
package com.ai.fly.biz.material.edit.localvideoedit.event

import tv.athena.core.sly.SlyMessage

data class PreviewFragmentChanged(val isPreviewPage: Boolean) : SlyMessage
