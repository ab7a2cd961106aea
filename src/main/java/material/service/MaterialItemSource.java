package material.service;

import android.content.Context;

import app.network.callback.ResultCallback;
import app.network.error.ApiError;
import template.list.upload.detail.MaterialDetailRequest;

import com.bi.basesdk.pojo.MaterialItem;
import com.template.common.network.http.HttpMasterV2;
import com.template.common.network.util.CachePolicy;
import com.template.common.network.util.DataFrom;
import com.template.list.R;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MaterialItemSource<T> implements ObservableOnSubscribe<MaterialItem> {
    public String materialId;
    public Context context;

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(@NotNull final ObservableEmitter<MaterialItem> emitter) {
        Intrinsics.checkNotNullParameter(emitter, "it");
        HttpMasterV2.INSTANCE.request(new MaterialDetailRequest(this.materialId, ""), CachePolicy.CACHE_NET, new ResultCallback<MaterialItem>() {
            @Override
            public void onError(@NotNull DataFrom dataFrom, @NotNull ApiError apiError) {
                Intrinsics.checkNotNullParameter(dataFrom, "dataFrom");
                Intrinsics.checkNotNullParameter(apiError, "errorRsp");
                int code = apiError.code;
                int messageRes = R.string.country_no_support_resource;
                // -10001 is reported as a missing network
                if (code == -10001) {
                    messageRes = R.string.str_null_network;
                }
                emitter.tryOnError(new Throwable(MaterialItemSource.this.context.getString(messageRes)));
            }

            @Override
            public void onSuccess(@NotNull DataFrom dataFrom, @Nullable MaterialItem materialItem) {
                Intrinsics.checkNotNullParameter(dataFrom, "dataFrom");
                if (materialItem == null && dataFrom == DataFrom.Net) {
                    emitter.tryOnError(new Throwable(MaterialItemSource.this.context.getString(R.string.load_data_failed_with_data_invaild)));
                    return;
                }
                Intrinsics.checkNotNull(materialItem);
                emitter.onNext(materialItem);
                emitter.onComplete();
            }
        });
    }
}
