/*
 * Declares an empty class with no members or behavior.
 */
package com.ai.material.videoeditor3.ui.parse

class InputParseUtils
