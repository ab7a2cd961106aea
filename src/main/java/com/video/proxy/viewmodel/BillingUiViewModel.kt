package com.video.proxy.viewmodel

import androidx.lifecycle.ViewModel

/**
 * UI state of the subscription screens, shared through the host activity's view model store.
 */
class BillingUiViewModel : ViewModel()
