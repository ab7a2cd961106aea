/*
 * Handles the result of one cursor-paged list request for a BaseListViewModel and turns the server
 * Result into list data, load-more flags and the next cursor. The view model holds all shared
 * state. onSubscribe stores the request's Disposable on it. onNext or onError then write the list
 * LiveData, move or restore the cursor, clear the requesting and load-more flags, and finally
 * dispose and drop that Disposable. viewModel must be assigned before subscribing, because every
 * callback dereferences it.
 */
package app.list.request;

import com.template.common.network.util.LoadType;
import com.template.edit.R;
import com.template.edit.videoeditor.base.app.basedata.BaseData;
import com.template.edit.videoeditor.base.app.baselistviewmodel.BaseListViewModel;
import com.yy.mobile.http.Result;

import app.klog.api.KLog;
import app.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CursorLoadObserver implements Observer<Result> {

    public BaseListViewModel viewModel;

    /**
     * Read only in onNext to pick the report category: PULL_UP reports "2", PULL_DOWN reports "1",
     * and any other value, including null, reports "99".
     */
    public LoadType loadType;

    @Override
    public void onSubscribe(@NotNull Disposable disposable) {
        // The Disposable is stored on the view model so that onNext or onError can dispose it;
        // both callbacks set it back to null when they finish.
        BaseListViewModel.setDisposable(this.viewModel, disposable);
    }

    @Override
    public void onNext(@NotNull Result result) {
        List<?> list;
        String cursor;
        BaseListViewModel.RequestReporter reporter = this.viewModel.getRequestReporter();
        if (reporter != null) {
            LoadType type = this.loadType;
            String str = "99";
            if (type == LoadType.PULL_UP) {
                str = "2";
            } else if (type == LoadType.PULL_DOWN) {
                str = "1";
            }
            BaseData baseData = (BaseData) result.data;
            // The report carries the category, the result code (or "-99" when the response has no
            // data body) and the item count (0 when data or list is missing); for example, a
            // pull-up with code 0 and 12 items reports ("2", "0", "12").
            reporter.report(str, baseData != null ? String.valueOf(result.code) : "-99", String.valueOf((baseData == null || (list = baseData.getList()) == null) ? 0 : list.size()));
        }
        int code = result.code;
        // Any non-zero code is a failure: the LiveData gets a null list, and the cursor is passed
        // back and left unchanged.
        if (code != 0) {
            this.viewModel.getListLiveData().setValue(this.viewModel.createListData(null, false, false, this.viewModel.getCursor().length() == 0, this.viewModel.getCursor()));
            BaseData failedData = (BaseData) result.data;
            KLog.infoFormat("BaseListViewModel", "request cursor %s failed, code = %d, item size = %d", this.viewModel.getCursor(), Integer.valueOf(result.code), Integer.valueOf((failedData == null || (list = failedData.getList()) == null) ? 0 : list.size()));
            // After a failed load-more, load-more is re-enabled and the success flag cleared; a
            // failed request that is not a load-more shows a toast instead.
            if (BaseListViewModel.isLoadMoreRequest(this.viewModel) && Intrinsics.areEqual(this.viewModel.getEnableLoadMore().get(), Boolean.FALSE)) {
                this.viewModel.getEnableLoadMore().set(Boolean.TRUE);
            }
            if (BaseListViewModel.isLoadMoreRequest(this.viewModel) && Intrinsics.areEqual(this.viewModel.getLoadMoreSuccess().get(), Boolean.TRUE)) {
                this.viewModel.getLoadMoreSuccess().set(Boolean.FALSE);
            }
            if (!BaseListViewModel.isLoadMoreRequest(this.viewModel)) {
                ToastUtil.showToast(R.string.load_failed_biugo);
            }
        } else if (code == 0) {
            // A response without a data body counts as not being at the end.
            this.viewModel.setEnd(result.data != null && ((BaseData) result.data).isEnd());
            // The first-page flag is computed from the cursor before setCursor below replaces it,
            // so a request sent with "" is marked as the first page even if the next cursor is
            // "abc"; a null next cursor is passed as "".
            this.viewModel.getListLiveData().setValue(this.viewModel.createListData(result.data != null ? ((BaseData) result.data).getList() : null, true, this.viewModel.isRefresh(), this.viewModel.getCursor().length() == 0, (result.data == null || (cursor = ((BaseData) result.data).getNextCursor()) == null) ? "" : cursor));
            // This logs the cursor that was requested, because the cursor has not yet been
            // advanced.
            KLog.infoFormat("BaseListViewModel", "request cursor %s success, item size = %d", this.viewModel.getCursor(), Integer.valueOf((result.data == null || (list = ((BaseData) result.data).getList()) == null) ? 0 : list.size()));
            // For a load-more, a non-empty page turns load-more on and an empty page turns it off;
            // other requests leave the flag untouched.
            if (((result.data == null || (list = ((BaseData) result.data).getList()) == null) ? 0 : list.size()) > 0) {
                if (BaseListViewModel.isLoadMoreRequest(this.viewModel) && Intrinsics.areEqual(this.viewModel.getEnableLoadMore().get(), Boolean.FALSE)) {
                    this.viewModel.getEnableLoadMore().set(Boolean.TRUE);
                }
            } else if (BaseListViewModel.isLoadMoreRequest(this.viewModel) && Intrinsics.areEqual(this.viewModel.getEnableLoadMore().get(), Boolean.TRUE)) {
                this.viewModel.getEnableLoadMore().set(Boolean.FALSE);
            }
            if (BaseListViewModel.isLoadMoreRequest(this.viewModel) && Intrinsics.areEqual(this.viewModel.getLoadMoreSuccess().get(), Boolean.FALSE)) {
                this.viewModel.getLoadMoreSuccess().set(Boolean.TRUE);
            }
            this.viewModel.setCursor((result.data == null || (cursor = ((BaseData) result.data).getNextCursor()) == null) ? "" : cursor);
        }
        // This cleanup mirrors onError. The isLoadMoreRequest checks must run before the flag is
        // cleared below, otherwise loadingMore would stay TRUE after a load-more finishes.
        this.viewModel.setRequesting(false);
        if (BaseListViewModel.isLoadMoreRequest(this.viewModel) && Intrinsics.areEqual(this.viewModel.getLoadingMore().get(), Boolean.TRUE)) {
            this.viewModel.getLoadingMore().set(Boolean.FALSE);
        }
        if (BaseListViewModel.isLoadMoreRequest(this.viewModel)) {
            BaseListViewModel.setLoadMoreRequest(this.viewModel, false);
        }
        // The finished request's Disposable is disposed and then cleared, so the view model no
        // longer holds it.
        Disposable disposable = BaseListViewModel.getDisposable(this.viewModel);
        if (disposable != null) {
            disposable.dispose();
        }
        BaseListViewModel.setDisposable(this.viewModel, null);
    }

    @Override
    public void onError(@NotNull Throwable th) {
        this.viewModel.getListLiveData().setValue(this.viewModel.createListData(null, false, false, this.viewModel.getCursor().length() == 0, this.viewModel.getCursor()));
        this.viewModel.setRequesting(false);
        // When the failed request had an empty cursor, the initial cursor is put back for the next
        // request.
        if (this.viewModel.getCursor().length() == 0) {
            this.viewModel.setCursor(this.viewModel.getInitialCursor());
        }
        if (BaseListViewModel.isLoadMoreRequest(this.viewModel) && Intrinsics.areEqual(this.viewModel.getEnableLoadMore().get(), Boolean.FALSE)) {
            this.viewModel.getEnableLoadMore().set(Boolean.TRUE);
        }
        if (BaseListViewModel.isLoadMoreRequest(this.viewModel) && Intrinsics.areEqual(this.viewModel.getLoadMoreSuccess().get(), Boolean.TRUE)) {
            this.viewModel.getLoadMoreSuccess().set(Boolean.FALSE);
        }
        if (!BaseListViewModel.isLoadMoreRequest(this.viewModel)) {
            ToastUtil.showToast(R.string.load_failed_biugo);
        }
        if (BaseListViewModel.isLoadMoreRequest(this.viewModel) && Intrinsics.areEqual(this.viewModel.getLoadingMore().get(), Boolean.TRUE)) {
            this.viewModel.getLoadingMore().set(Boolean.FALSE);
        }
        if (BaseListViewModel.isLoadMoreRequest(this.viewModel)) {
            BaseListViewModel.setLoadMoreRequest(this.viewModel, false);
        }
        Disposable disposable = BaseListViewModel.getDisposable(this.viewModel);
        if (disposable != null) {
            disposable.dispose();
        }
        BaseListViewModel.setDisposable(this.viewModel, null);
        // This is logged last, after all state has been reset; the cursor is unchanged on this
        // path.
        KLog.debugWithThrowable("BaseListViewModel", "list request cursor %s error, cause=%s, message=%s", th, this.viewModel.getCursor(), th.getCause(), th.getMessage());
    }

    /**
     * Nothing is left to do, because onNext or onError already reset all state.
     */
    @Override
    public void onComplete() {
    }
}
