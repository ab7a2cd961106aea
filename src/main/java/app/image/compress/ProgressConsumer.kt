/*
 * Each tick raises the shared progress to the view model's upload progress without ever lowering
 * it. It posts the value to progressLiveData and disposes the progress subscription once it
 * reaches 100.
 */
package app.image.compress

import com.template.list.edit.ServerPostViewModel
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref
import kotlin.math.max

class ProgressConsumer : Consumer<Long> {

    lateinit var viewModel: ServerPostViewModel
    lateinit var progress: Ref.IntRef

    override fun accept(t: Long?) {
        progress.element = max(progress.element, ServerPostViewModel.getUploadProgress(viewModel))
        viewModel.progressLiveData.postValue(progress.element)
        if (progress.element == 100) {
            ServerPostViewModel.getProgressDisposable(viewModel)?.dispose()
        }
    }
}
