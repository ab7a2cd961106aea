/*
 * Returns a new, empty CompositeDisposable on each call, so every caller gets its own container.
 */
package com.elbelix.template

import io.reactivex.disposables.CompositeDisposable

object SwitchMaterialCompositeDisposableProvider : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
