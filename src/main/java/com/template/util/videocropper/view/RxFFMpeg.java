/*
 * Wraps a media command run through the inherited MediaBase API as an RxJava Observable of
 * progress values. Each subscription first installs a listener on this instance through
 * setMediaListener, then calls executeCmd, so the command's callbacks feed that subscription's
 * emitter. Work is subscribed on the IO scheduler, and events are delivered on the Android main
 * thread.
 */
package com.template.util.videocropper.view;

import com.template.util.GsonUtil;
import com.ycloud.mediarecord.MediaBase;

import com.ycloud.api.process.MediaListener;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFMpeg extends MediaBase {


    /**
     * next     当前处理的进度，是一个Float类型的对象
     * complete 处理正常完成
     * error    处理失败或收到额外信息，Throwable 的 message 是 Json：
     *          type  类型
     *          msg   信息
     *          error "0" 表示执行失败（onError），"1" 表示额外信息（onExtraInfo）
     */
    public Observable<Float> executeCmdObservable(final String cmd) {
        return Observable.create(new ObservableOnSubscribe<Float>() {
            @Override
            public void subscribe(final ObservableEmitter<Float> emitter) {
                // The listener is set before executeCmd so that callbacks produced by this run
                // reach this subscription's emitter.
                setMediaListener(new MediaListener() {
                    @Override
                    public void onProgress(float progress) {
                        emitter.onNext(progress);
                    }

                    @Override
                    public void onEnd() {
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int type, String msg) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", String.valueOf(type));
                        map.put("msg", msg);
                        map.put("error", "0");
                        // tryOnError skips delivery when the stream has already ended or been
                        // disposed, instead of sending the error to the global RxJava error
                        // handler.
                        emitter.tryOnError(new Throwable(GsonUtil.toJson(map)));
                    }

                    @Override
                    public void onExtraInfo(int type, String msg) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", String.valueOf(type));
                        map.put("msg", msg);
                        map.put("error", "1");
                        // Extra info also ends the stream as an error, told apart only by "error"
                        // being "1". Any progress reported after it is not delivered.
                        emitter.tryOnError(new Throwable(GsonUtil.toJson(map)));
                    }
                });
                // The command runs inside subscribe, which runs on the IO scheduler.
                executeCmd(cmd);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
