package com.ai.fly.view

/**
 * The search screen's name for the message dialog with a cancel and a confirm button.
 */
typealias CommonDialog = ConfirmDialog
