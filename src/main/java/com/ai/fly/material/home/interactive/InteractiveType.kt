/*
 * Platform names; chooseAdLoader matches only OkSpin against the config.
 */
package com.ai.fly.material.home.interactive

enum class InteractiveType {
    OkSpin,
    Roulax
}
