/*
 * Declares an empty class with no members or behavior.
 */
package com.ai.fly.utils

class LegacyFlags
