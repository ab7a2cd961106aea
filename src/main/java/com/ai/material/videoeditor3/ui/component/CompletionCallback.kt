package com.ai.material.videoeditor3.ui.component

import app.handler.input.RetryListener

/** A retry that the server handler hands to the error dialog: retrying completes the step again. */
interface CompletionCallback : RetryListener {
    fun onComplete()

    override fun onRetry() = onComplete()
}
