/*
 * Turns a clip request into cut video files. Input infos are built from the requested paths, and
 * the task spreads the requested durations over them. Each share becomes a clip with a random
 * start inside a window of its source. The clips are then cut one at a time in the order of the
 * requested durations, blocking until each cut ends, and the collected results are emitted once.
 * The task supplies the output directory, the random numbers and the per-clip processing flag that
 * is set around each cut.
 */
package app.clip;

import android.util.Pair;

import com.template.edit.videoeditor.cropper.SmartClipVideoTask;
import com.yy.bi.videoeditor.pojo.InputBean;

import app.logging.LogFacade;
import app.util.DirUtils;

import j.b.ObservableEmitter;
import j.b.ObservableOnSubscribe;
import j.b.v0.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt___CollectionsKt;

public final class SmartClipObservable<T> implements ObservableOnSubscribe<ArrayList<ClipVideoInfo>> {
    public SmartClipVideoTask task;
    public ClipRequest request;
    public InputBean inputBean;
    public String outputDir;

    @Override
    public final void subscribe(ObservableEmitter<ArrayList<ClipVideoInfo>> emitter) throws IOException {
        ArrayList<InputVideoInfo> inputs = new ArrayList<>();
        // Paths for which createInputVideoInfo returns null are dropped, so later steps only see
        // usable inputs.
        for (String path : this.request.getPaths()) {
            InputVideoInfo input = SmartClipVideoTask.createInputVideoInfo(this.task, path, this.request);
            if (input != null) {
                inputs.add(input);
                input.getDuration();
            }
        }

        Iterator<InputVideoInfo> iterator = inputs.iterator();

        while (iterator.hasNext()) {
            InputVideoInfo input = iterator.next();
            LogFacade.logError("SmartClipVideoTask", "duration = " + input.getDuration());
        }

        DirUtils.prepareDir(SmartClipVideoTask.getOutputDir(this.task));
        ArrayList<ClipVideoInfo> clips = new ArrayList<>();
        // This fills each input's clip-duration map, keyed by an integer that is later handed to
        // each clip together with the count of requested durations.
        SmartClipVideoTask.distributeDurations(this.task, inputs, this.request.getDurations());

        for (InputVideoInfo input : inputs) {
            // The sum of this input's clip lengths sets each clip's ratio below.
            long total = 0L;
            for (Map.Entry<Integer, Long> entry : input.getClipDurations().entrySet()) {
                total += ((Number) entry.getValue()).longValue();
            }

            float offset = 0.0F;
            for (Map.Entry<Integer, Long> entry : input.getClipDurations().entrySet()) {
                float ratio = ((Number) entry.getValue()).floatValue() / total;
                SmartClipVideoTask.InputMediaType type = input.getMediaType();
                SmartClipVideoTask.InputMediaType imageType = SmartClipVideoTask.InputMediaType.TYPE_IMAGE;
                int start;
                int end;
                if (type == imageType) {
                    start = 0;
                    end = 0;
                } else if (total >= input.getDuration()) {
                    end = (int) (input.getDuration() - ((Number) entry.getValue()).longValue());
                    start = 0;
                } else {
                    start = (int) (input.getDuration() * offset);
                    end = (int) ((offset + ratio) * input.getDuration() - ((Number) entry.getValue()).floatValue());
                }

                // random start of the clip inside its share of the source
                long begin = SmartClipVideoTask.randomInRange(this.task, start, end);
                // The range covers exactly the clip length from the chosen start, which the
                // matching loop below relies on.
                Pair<Long, Long> clipRange = new Pair<>(begin, begin + ((Number) entry.getValue()).longValue());
                InputBean.ImageEffect effect = null;
                if (input.getMediaType() == imageType) {
                    InputBean bean = this.inputBean;
                    if (bean != null && bean.imageEffect != null) {
                        // Image inputs get one effect picked by a random index over the bean's
                        // effect list; videos keep a null effect.
                        int effectIndex = SmartClipVideoTask.randomInRange(this.task, 0, bean.imageEffect.size() - 1);
                        List<InputBean.ImageEffect> imageEffect = this.inputBean.imageEffect;
                        effect = CollectionsKt___CollectionsKt.W(imageEffect, effectIndex);
                    }
                }

                // A random number followed by the current time in milliseconds makes each output
                // name distinct within the output directory.
                String path = SmartClipVideoTask.getOutputDir(this.task) + File.separator
                        + SmartClipVideoTask.randomInRange(this.task, 0, 32767) + System.currentTimeMillis() + ".mp4";
                ClipVideoInfo clip = new ClipVideoInfo(input, clipRange, path, effect, this.outputDir,
                        ((Number) entry.getKey()).intValue(), this.request.getDurations().size());
                clips.add(clip);
                offset += ratio;
            }
        }

        Collections.sort(clips);
        final ArrayList<ClipVideoInfo> results = new ArrayList<>();
        AtomicInteger counter = new AtomicInteger();

        // clips are cut one at a time, in the order of the requested durations
        for (Number number : this.request.getDurations()) {
            long duration = number.longValue();
            int index = -1;

            for (ClipVideoInfo clip : clips) {
                long rangeEnd = ((Number) clip.getClipRange().second).longValue();
                Object rangeStart = clip.getClipRange().first;
                if (duration != rangeEnd - ((Number) rangeStart).longValue()) {
                    continue;
                }

                // The latch turns the asynchronous cut into a blocking wait. Both callbacks count
                // it down, so a failed cut also releases the wait and is simply missing from the
                // results.
                final CountDownLatch latch = new CountDownLatch(1);
                // The counter numbers clips from 1 in the order they are cut.
                clip.setIndex(counter.incrementAndGet());
                SmartClipVideoTask.setProcessing(this.task, clip, true);
                SmartClipVideoTask.clipVideo(this.task, clip, this.request).subscribe(
                        new Consumer<ClipVideoInfo>() {
                            @Override
                            public final void accept(ClipVideoInfo it) {
                                results.add(it);
                                latch.countDown();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable it) {
                                LogFacade.logDebug("SmartClipVideoTask", "clip fail", new Object[]{it.getLocalizedMessage()});
                                latch.countDown();
                            }
                        });

                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the method returns without emitting
                    // anything.
                    Thread.currentThread().interrupt();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SmartClipVideoTask.setProcessing(this.task, clip, false);
                index = clips.indexOf(clip);
                break;
            }

            clips.remove(index);
        }

        // Results are in completion order and hold only the cuts that succeeded.
        emitter.onNext(results);
        emitter.onComplete();
    }
}
