/*
 * Declares the material edit module's contract: opening the edit screen for a material, supplying
 * editor classes, fragments and dialogs, fetching config, fonts and materials as RxJava
 * Observables of RestResponse, and reporting make, share and download events.
 */
package com.ai.fly.material.edit;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.ai.fly.base.bean.GetFontByNameResult;
import com.ai.fly.base.bean.RecommendMaterialWithPageRsp;
import com.ai.fly.base.bean.RestResponse;
import com.bi.basesdk.pojo.MaterialItem;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

@Keep
 public interface MaterialEditService {

        /**
         * Opens the edit screen from only a material id string, unlike the overloads below that
         * take a MaterialItem.
         */
        void start(Context context, String materialId);

        void start(Context context, MaterialItem item);

        /**
         * Opens the item's edit screen from a category, which the screen keeps as the item's cate.
         */
        void start(Context context, MaterialItem item, String cateName);

        Class<?> getImageEditorResultActivityCls();

        Fragment getMaterialLocalVideoResultFragment(MaterialItem item, String outImgPath);

        List<File> getMaterialEditImg();

        Observable<RestResponse<Object>> getAiExtConf();

        Observable<RestResponse<List<GetFontByNameResult>>> getFontByNamesList(String names);

        Observable<RestResponse<List<MaterialItem>>> getMaterialById(String ids);

        Observable<RestResponse<List<MaterialItem>>> getRecommendedMaterialList(String id);

        /**
         * Unlike the neighbouring calls, this emits RecommendMaterialWithPageRsp directly instead
         * of a RestResponse wrapper, taking page and num as paging arguments.
         */
        Observable<RecommendMaterialWithPageRsp> recommendMaterialWithPage(String cate, int page, int num);

        Observable<RestResponse<Void>> reportMakeMaterialLog(String ids, int state);

        /**
         * 分享素材日志
         */
        Observable<RestResponse<Void>> reportShareMaterialLog(String id, String shareId);

        Observable<RestResponse<Void>> reportMaterialMakeDetail(String materialId,int type, int useTime);

        /**
         * Its RestResponse has a Void body, so subscribers learn only the response status, as with
         * the other report calls.
         */
        Observable<RestResponse<Void>> reportSourceDownload(String url, int type,
                                                            int ret, long downloadtime, String extendata, String materialId);

        Dialog createDownloadProgressDialog(Context context,String msg);

        void jumpToMagicPic(Context context);

}
