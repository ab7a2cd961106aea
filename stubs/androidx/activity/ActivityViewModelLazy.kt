// Stand-in for androidx.activity:activity-ktx's viewModels(), which Maven Central does not serve:
// the activity's view model from its ViewModelProvider, made on first use.
package androidx.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

inline fun <reified VM : ViewModel> ComponentActivity.viewModels(): Lazy<VM> =
    lazy { ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(VM::class.java) }
