package com.ai.material.videoeditor3.ui.playerview

/**
 * Has no members and no behaviour.
 */
class PlayerViewUtils
