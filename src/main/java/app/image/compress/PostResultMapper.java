/*
 * Starts the server post for an uploaded item. It reports the post start, marks step 3 as started,
 * and stamps the post start time that PostResultConsumer later subtracts. It flags posting on the
 * view model's live data and returns the Boolean post stream.
 */
package app.image.compress;

import app.upload.model.PostItem;

import com.template.list.edit.ServerPostViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class PostResultMapper<T, R> implements Function<PostItem, ObservableSource<? extends java.lang.Boolean>> {
    public ServerPostViewModel viewModel;
    public boolean annoy;

    @Override
    public final ObservableSource<? extends java.lang.Boolean> apply(PostItem it) {
        ServerPostViewModel.reportPostStart(this.viewModel);
        ServerPostViewModel.getStepStates(this.viewModel).put("3", "-1");
        ServerPostViewModel.setPostStartTime(this.viewModel, System.currentTimeMillis());
        this.viewModel.getPostingLiveData().postValue(Boolean.valueOf(true));
        Observable observable;
        // The annoy flag picks postAnnoy2Server or post2Server. In both branches a null item URL
        // is sent as an empty string.
        if (this.annoy) {
            ServerPostViewModel serverPostViewModel = this.viewModel;
            String url = it.getUrl();
            if (url == null) {
                url = "";
            }
            observable = ServerPostViewModel.postAnnoy2Server(serverPostViewModel, url);
        } else {
            ServerPostViewModel serverPostViewModel = this.viewModel;
            String url = it.getUrl();
            if (url == null) {
                url = "";
            }
            observable = ServerPostViewModel.post2Server(serverPostViewModel, url);
        }
        return observable;
    }
}
