/*
 * Holds a function reference that returns an editor callback's Java class.
 */
package com.dralavo.davinci.editor

internal val javaClassOf = DavinciEditorFragment.EditorCallback::javaClass
