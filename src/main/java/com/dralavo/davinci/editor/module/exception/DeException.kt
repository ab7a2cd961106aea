package com.dralavo.davinci.editor.module.exception

/**
 * An editor request error: its code (an HTTP status, a server code or the repository's own) and
 * the text to show.
 */
class DeException(val code: Int, val content: String) : Exception(content)
