package com.ai.fly.biz.material.edit

/**
 * What MakePayDialog tells its host: closed, continue tapped, or the countdown ran out.
 */
interface PayDialogListener {
    fun onClose()

    fun onContinue()

    fun onTimeout()
}
