/*
 * Maps each incoming clip path to a resize call: it takes the next scaled output path from the
 * shared index, records it in names, and passes the clip info at the counter's current position.
 */
package app.video.resize

import com.bi.minivideo.main.camera.localvideo.multiclip.MultiClipVideoInfo
import j.b.e0
import j.b.v0.o_2
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

class ClipNameMapper<T, R>(
    private val processor: ResizeVideoTask,
    private val indexRef: Ref.IntRef,
    private val names: ArrayList<String>,
    private val clips: List<MultiClipVideoInfo>?,
    private val counter: AtomicInteger
) : o_2<String, e0<out String>>
{
    override fun apply(it: String): e0<out String>
    {
        // Post-increment: with element 2 the path is built for 2, and element becomes 3.
        val newName = processor.scaleVideoPathFor(indexRef.element++)
        names.add(newName)
        return processor.resizeVideoFor(it, newName, clips?.getOrNull(counter.get()), processor.resizeQuality)
    }
}
