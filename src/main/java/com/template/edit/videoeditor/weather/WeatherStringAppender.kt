/*
 * Function object appending each received string onto the wrapped StringBuilder.
 */
package com.template.edit.videoeditor.weather

class WeatherStringAppender(private val builder: StringBuilder): (String) -> Unit{
    override fun invoke(text: String) {
        builder.append(text)
    }
}
