/*
 * Base Android view model that holds the Application, for the store's view models.
 */
package com.bi.musicstore.music.ui.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class MSBaseViewModel(app: Application) : AndroidViewModel(app)
