package app.video.shortlink;

import app.video.api.bean.ServiceResult;

import com.ai.fly.video.share.VideoShareBottomViewModel;

import kotlin.Metadata;

import sdk.core.result.LoadResult;
import sdk.core.result.ResultCallback;

@Metadata(d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\u0007\u001a\u00020\u00042*\u0010\u0003\u001a&\u0012\f\u0012\n \u0002*\u0004\u0018\u00010\u00010\u0001 \u0002*\u0012\u0012\f\u0012\n \u0002*\u0004\u0018\u00010\u00010\u0001\u0018\u00010\u00000\0H\n\u00a2\u0006\u0004\b\u0005\u0010\u0006", d2 = {"Lg/r/b/h/e;",
        "Lg/b/b/w/e0/k/b;", "kotlin.jvm.PlatformType", "result", "Lm/w1;", "onCallback", "(Lg/r/b/h/e;)V",
        "<anonymous>"}, mv = {1, 4, 2})
public final class ShortLinkCallback<T> implements ResultCallback<ServiceResult> {
    public VideoShareBottomViewModel viewModel;

    @Override
    public final void onCallback(LoadResult<ServiceResult> result) {
        ServiceResult serviceResult;
        ServiceResult.ServiceResultInfo info;
        if (result == null || (serviceResult = result.data) == null || (info = serviceResult.getInfo()) == null) {
            this.viewModel.getShortLinkResult().postValue(new ServiceResult.ServiceResultInfo(null, null, 3, null));
        } else {
            this.viewModel.getShortLinkResult().postValue(info);
        }
    }
}
