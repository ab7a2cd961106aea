/*
 * Declares an empty class with no members or behavior.
 */
package com.ai.fly.material.home.interactive.okspin

class OkSpinPlaceholder
