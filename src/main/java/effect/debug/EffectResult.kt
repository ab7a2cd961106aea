package effect.debug

/**
 * What a debug command gave: its name, the kind of payload ("text", "json", "base64"), and the
 * text or the path of the file that it wrote.
 */
class EffectResult(val cmdName: String, val type: String) {
    var content: String? = null
    var path: String? = null
}
