package com.ai.material.videoeditor3.util

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import video.editor.util.JsonTemplateUtil

/** Puts a text into an effect's JSON where its keys point, as the text input handler does. */
object JsonKeyReplacer {
    @JvmStatic
    fun replace(text: String, json: JsonElement, keys: JsonArray): JsonElement {
        JsonTemplateUtil.applyJsonTemplate(text, json, keys)
        return json
    }
}
