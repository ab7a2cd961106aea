/*
 * Receives a load result and posts its service info to the view model's result live data,
 * substituting a fallback info when no usable info arrived.
 */
package material.edit.helper;

import com.ixlevia.edit.biz.material.edit.MaterialLocalVideoResultViewModel;

import app.base.video.edit.result.ServiceResult;

import app.data.load.LoadResult;
import app.data.load.ResultCallback;

public final class LocalVideoResultCallback<T> implements ResultCallback<ServiceResult> {
    /**
     * Must be assigned before onCallback runs, because it is only handed to the view model's
     * static live data accessor.
     */
    public MaterialLocalVideoResultViewModel viewModel;

    @Override
    public final void onCallback(LoadResult<ServiceResult> loadResult) {
        ServiceResult it = loadResult != null ? loadResult.data : null;
        if (it != null) {
            ServiceResult.ServiceResultInfo info = it.getInfo();
            if (info != null) {
                MaterialLocalVideoResultViewModel.getResultLiveData(this.viewModel).postValue(info);
                return;
            }
        }
        MaterialLocalVideoResultViewModel.getResultLiveData(this.viewModel).postValue(new ServiceResult.ServiceResultInfo(null, null, 3, null));
    }
}
