/*
 * Appends each string it is invoked with to the wrapped StringBuilder.
 */
package com.template.edit.videoeditor.weather

class AppendToBuilder(private val strBuilder: StringBuilder) : (String) -> Unit {
    override fun invoke(it: String) {
        strBuilder.append(it)
    }
}
