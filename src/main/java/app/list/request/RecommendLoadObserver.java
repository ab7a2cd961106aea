/*
 * Handles the result of one recommendation list request for a BaseRecommendListViewModel, where
 * paging follows a dispatch id instead of a cursor. The view model holds the shared state.
 * onSubscribe stores the Disposable on it. onNext or onError then publish list data together with
 * the dispatch id, strategy and server time, update the load-more flags, store or restore the
 * dispatch id, and finally dispose and drop the Disposable. The public viewModel field must be set
 * before subscribing, because every callback dereferences it.
 */
package app.list.request;

import com.template.edit.R;
import com.template.edit.videoeditor.base.app.basedata.BaseRecommendData;
import com.template.edit.videoeditor.base.app.baselistviewmodel.BaseRecommendListViewModel;
import com.yy.mobile.http.Result;

import app.klog.api.KLog;
import app.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RecommendLoadObserver implements Observer<Result> {
    public BaseRecommendListViewModel viewModel;

    @Override
    public void onSubscribe(@NotNull Disposable disposable) {
        // The Disposable is kept on the view model so that the result callbacks can dispose it and
        // then clear it.
        BaseRecommendListViewModel.setDisposable(viewModel, disposable);
    }

    @Override
    public void onNext(@NotNull Result result) {
        List<?> list;
        BaseRecommendListViewModel.RequestReporter reporter = viewModel.getRequestReporter();
        if (reporter != null) {
            String dispatchId = viewModel.getDispatchId();
            // The category depends only on the current dispatch id: an empty id reports "1" and a
            // non-empty id reports "2".
            String str = dispatchId.length() > 0 ? "2" : "1";
            BaseRecommendData baseRecommendData = (BaseRecommendData) result.data;
            // The report carries the category, the result code (or "-99" with no data body) and
            // the item count (0 when data or list is missing); for example, dispatch id "x" with
            // code 0 and 8 items reports ("2", "0", "8").
            reporter.report(str, baseRecommendData != null ? String.valueOf(result.code) : "-99", String.valueOf((baseRecommendData == null || (list = baseRecommendData.getList()) == null) ? 0 : list.size()));
        }
        int code = result.code;
        // Any non-zero code is a failure: the LiveData gets no items, the current dispatch id is
        // left unchanged, and the strategy and server time are sent as "" and 0L.
        if (code != 0) {
            viewModel.getListLiveData().setValue(viewModel.createListData(null, false, false, viewModel.getDispatchId().length() == 0, viewModel.getDispatchId(), "", 0L));
            Object[] objArr = new Object[3];
            objArr[0] = viewModel.getDispatchId();
            objArr[1] = Integer.valueOf(result.code);
            BaseRecommendData baseRecommendData2 = (BaseRecommendData) result.data;
            objArr[2] = Integer.valueOf((baseRecommendData2 == null || (list = baseRecommendData2.getList()) == null) ? 0 : list.size());
            KLog.infoFormat("BaseRecommendListViewModel", "request dispatch %s failed, code = %d, item size = %d", objArr);
            // After a failed load-more, load-more is re-enabled and the success flag cleared; a
            // failed request that is not a load-more shows a toast instead.
            if (BaseRecommendListViewModel.isLoadMoreRequest(viewModel) && Intrinsics.areEqual(viewModel.getEnableLoadMore().get(), Boolean.FALSE)) {
                viewModel.getEnableLoadMore().set(Boolean.TRUE);
            }
            if (BaseRecommendListViewModel.isLoadMoreRequest(viewModel) && Intrinsics.areEqual(viewModel.getLoadMoreSuccess().get(), Boolean.TRUE)) {
                viewModel.getLoadMoreSuccess().set(Boolean.FALSE);
            }
            if (!BaseRecommendListViewModel.isLoadMoreRequest(viewModel)) {
                ToastUtil.showToast(R.string.load_failed_biugo);
            }
        } else if (code == 0) {
            // This path always sets the end flag to false, so a successful response never marks
            // the list as ended; only an empty page turns load-more off.
            viewModel.setEnd(false);
            String dispatchId;
            String strategy;
            // The first-page flag comes from the dispatch id before setDispatchId below replaces
            // it. The new id, strategy and server time come from the data body, and become "", ""
            // and 0L when the body or a value is missing.
            viewModel.getListLiveData().setValue(viewModel.createListData(result.data != null ? ((BaseRecommendData) result.data).getList() : null, true, viewModel.isRefresh(), viewModel.getDispatchId().length() == 0, (result.data == null || (dispatchId = ((BaseRecommendData) result.data).getDispatchId()) == null) ? "" : dispatchId, (result.data == null || (strategy = ((BaseRecommendData) result.data).getStrategy()) == null) ? "" : strategy, result.data != null ? ((BaseRecommendData) result.data).getServerTime() : 0L));
            Object[] objArr2 = new Object[2];
            objArr2[0] = viewModel.getDispatchId();
            BaseRecommendData baseRecommendData3 = (BaseRecommendData) result.data;
            objArr2[1] = Integer.valueOf((baseRecommendData3 == null || (list = baseRecommendData3.getList()) == null) ? 0 : list.size());
            // This logs the dispatch id the request was sent with, because it has not yet been
            // replaced.
            KLog.infoFormat("BaseRecommendListViewModel", "request dispatchId %s success, item size = %d", objArr2);
            BaseRecommendData baseRecommendData4 = (BaseRecommendData) result.data;
            int size = (baseRecommendData4 == null || (list = baseRecommendData4.getList()) == null) ? 0 : list.size();
            // For a load-more, a non-empty page turns load-more on and an empty page turns it off;
            // other requests leave the flag untouched.
            if (size > 0) {
                if (BaseRecommendListViewModel.isLoadMoreRequest(viewModel) && Intrinsics.areEqual(viewModel.getEnableLoadMore().get(), Boolean.FALSE)) {
                    viewModel.getEnableLoadMore().set(Boolean.TRUE);
                }
            } else if (BaseRecommendListViewModel.isLoadMoreRequest(viewModel) && Intrinsics.areEqual(viewModel.getEnableLoadMore().get(), Boolean.TRUE)) {
                viewModel.getEnableLoadMore().set(Boolean.FALSE);
            }
            if (BaseRecommendListViewModel.isLoadMoreRequest(viewModel) && Intrinsics.areEqual(viewModel.getLoadMoreSuccess().get(), Boolean.FALSE)) {
                viewModel.getLoadMoreSuccess().set(Boolean.TRUE);
            }
            // A null dispatch id in the response is stored as "", which the length checks then
            // treat as the first page.
            viewModel.setDispatchId((result.data == null || (dispatchId = ((BaseRecommendData) result.data).getDispatchId()) == null) ? "" : dispatchId);
        }
        // This cleanup mirrors onError. The isLoadMoreRequest checks must run before the flag is
        // cleared below, otherwise loadingMore would stay TRUE after a load-more finishes.
        viewModel.setRequesting(false);
        if (BaseRecommendListViewModel.isLoadMoreRequest(viewModel) && Intrinsics.areEqual(viewModel.getLoadingMore().get(), Boolean.TRUE)) {
            viewModel.getLoadingMore().set(Boolean.FALSE);
        }
        if (BaseRecommendListViewModel.isLoadMoreRequest(viewModel)) {
            BaseRecommendListViewModel.setLoadMoreRequest(viewModel, false);
        }
        // The finished request's Disposable is disposed and then cleared, so the view model no
        // longer holds it.
        Disposable disposable = BaseRecommendListViewModel.getDisposable(viewModel);
        if (disposable != null) {
            disposable.dispose();
        }
        BaseRecommendListViewModel.setDisposable(viewModel, null);
    }

    @Override
    public void onError(@NotNull Throwable th) {
        viewModel.getListLiveData().setValue(viewModel.createListData(null, false, false, viewModel.getDispatchId().length() == 0, viewModel.getDispatchId(), "", 0L));
        viewModel.setRequesting(false);
        // When the failed request had an empty dispatch id, the initial dispatch id is put back
        // for the next request.
        if (viewModel.getDispatchId().length() == 0) {
            viewModel.setDispatchId(viewModel.getInitialDispatchId());
        }
        if (BaseRecommendListViewModel.isLoadMoreRequest(viewModel) && Intrinsics.areEqual(viewModel.getEnableLoadMore().get(), Boolean.FALSE)) {
            viewModel.getEnableLoadMore().set(Boolean.TRUE);
        }
        if (BaseRecommendListViewModel.isLoadMoreRequest(viewModel) && Intrinsics.areEqual(viewModel.getLoadMoreSuccess().get(), Boolean.TRUE)) {
            viewModel.getLoadMoreSuccess().set(Boolean.FALSE);
        }
        if (!BaseRecommendListViewModel.isLoadMoreRequest(viewModel)) {
            ToastUtil.showToast(R.string.load_failed_biugo);
        }
        if (BaseRecommendListViewModel.isLoadMoreRequest(viewModel) && Intrinsics.areEqual(viewModel.getLoadingMore().get(), Boolean.TRUE)) {
            viewModel.getLoadingMore().set(Boolean.FALSE);
        }
        if (BaseRecommendListViewModel.isLoadMoreRequest(viewModel)) {
            BaseRecommendListViewModel.setLoadMoreRequest(viewModel, false);
        }
        Disposable disposable = BaseRecommendListViewModel.getDisposable(viewModel);
        if (disposable != null) {
            disposable.dispose();
        }
        BaseRecommendListViewModel.setDisposable(viewModel, null);
        // This is logged last, after all state has been reset, with the dispatch id as it stands
        // after any restore.
        KLog.debugWithThrowable("BaseRecommendListViewModel", "list request dispatchId %s error, cause=%s, message=%s", th, viewModel.getDispatchId(), th.getCause(), th.getMessage());
    }

    /**
     * Nothing is left to do, because onNext or onError already reset all state.
     */
    @Override
    public void onComplete() {
    }
}
