/*
 * Sends feedback through the Axis FeedbackService on the io scheduler and posts each answer to
 * feedbackResult on the main thread. An error becomes a FeedbackResult built from the exception. A
 * missing service gives an immediate -1 result. Requests are held in a CompositeDisposable that
 * onCleared empties.
 */
package com.ai.fly.settings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ai.fly.base.bean.FeedbackResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import tv.athena.core.axis.Axis;

/**
 * Sends the feedback screen's form through {@link FeedbackService} and hands each answer to
 * {@link #feedbackResult} on the main thread.
 */
public class FeedbackViewModel extends ViewModel {
    public final MutableLiveData<FeedbackResult> feedbackResult = new MutableLiveData<>();

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void submit(int from, String content, int type, String contact, String materialId, String imagePath) {
        FeedbackService service = Axis.Companion.getService(FeedbackService.class);
        if (service == null) {
            // LiveData.setValue must run on the main thread, so submit must be called from there.
            feedbackResult.setValue(new FeedbackResult(-1, "feedback service unavailable"));
            return;
        }
        disposables.add(service.feedback(from, content, type, contact, materialId, imagePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedbackResult::setValue, e -> feedbackResult.setValue(new FeedbackResult(e))));
    }

    @Override
    protected void onCleared() {
        // Disposes pending requests, so no answer is posted after the ViewModel is cleared.
        disposables.clear();
    }
}
