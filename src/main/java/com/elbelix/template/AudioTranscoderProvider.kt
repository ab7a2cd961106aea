/*
 * Creates a fresh AudioTranscoder each time it is invoked and never reuses one.
 */
package com.elbelix.template

import media.sdk.editor.audio.AudioTranscoder

object AudioTranscoderProvider : () -> AudioTranscoder {
    override fun invoke(): AudioTranscoder {
        return AudioTranscoder()
    }
}
