/*
 * Lists the three language codes ZH, JP and EN.
 */
package com.ai.fly.utils

enum class LanguageType {
    ZH,
    JP,
    EN
}
