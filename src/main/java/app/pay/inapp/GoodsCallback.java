/*
 * Receives a goods-info load result and posts it to the view model's goods LiveData. It posts the
 * inner data when the server code is positive and the data is present, and null otherwise, so
 * observers get null on any failure.
 */
package app.pay.inapp;

import com.ai.fly.pay.inapp.InAppPayViewModel;

import common.data.LoadResult;
import common.data.ResultCallback;

final public class GoodsCallback<T> implements ResultCallback<GpGoodsResult> {

    /**
     * Must be assigned before onCallback runs, since every path dereferences it.
     */
    public InAppPayViewModel viewModel;

    @Override
    public void onCallback(LoadResult<GpGoodsResult> gpGoodsResult) {
        int code;
        if (gpGoodsResult != null && gpGoodsResult.data != null) {
            code = gpGoodsResult.data.code;
        } else {
            // Using -1 for a missing result keeps the code > 0 test false; a server code of 0 also
            // ends in the null post.
            code = -1;
        }
        if (code > 0 && gpGoodsResult != null && gpGoodsResult.data != null) {
            final GpGoodsResult.Data data = gpGoodsResult.data.getData();
            if (data != null) {
                viewModel.getGpGoodsLiveData().postValue(data);
                return;
            }
        }
        viewModel.getGpGoodsLiveData().postValue(null);
    }

}
