package ext.platform.util.coroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A block of work that runs on a background coroutine when run is called.
 */
class CoroutineTask private constructor(private val block: () -> Unit) {
    companion object {
        fun create(block: () -> Unit) = CoroutineTask(block)
    }

    fun run(): Job = GlobalScope.launch(Dispatchers.IO) { block() }
}
