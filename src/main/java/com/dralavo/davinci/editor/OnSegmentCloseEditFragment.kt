/*
 * Wraps the activity's editFragment as a zero-argument mutable property reference bound to that
 * activity; get and set read and write the live field on each call, so values assigned elsewhere
 * show through.
 */
package com.dralavo.davinci.editor

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * Mutable reference to [DavinciEditorActivity]'s `editFragment` property.
 **/
class OnSegmentCloseEditFragment(
    private val activity: DavinciEditorActivity
) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return activity.editFragment
    }

    override val name: String
        get() = "editFragment"

    override fun getOwner(): KDeclarationContainer {
        return DavinciEditorActivity::class
    }

    override fun getSignature(): String {
        return "getEditFragment()Lcom/dralavo/davinci/editor/DavinciEditorFragment;"
    }

    override fun set(o: Any?) {
        // The nullable cast lets null clear the fragment, while a value of any other type throws
        // ClassCastException.
        activity.editFragment = o as DavinciEditorFragment?
    }
}
