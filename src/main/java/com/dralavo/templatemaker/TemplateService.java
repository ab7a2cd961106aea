/*
 * Declares the template-making service contract. It covers category and effect-list queries for
 * the normal and pro-edit flows, and template configuration lookups by template id. It also has a
 * launch call that turns a fetched configuration, downloaded resources and user inputs into a
 * started template maker. Each query returns an RxJava Observable. Category and list results
 * arrive wrapped in FetchResult2, while the two configuration lookups emit the raw response types.
 */
package com.dralavo.templatemaker;

import android.content.Context;

import com.ai.fly.base.bean.RestResponse;
import com.bi.basesdk.pojo.MaterialItem;
import com.dralavo.arch.repository.FetchResult2;
import com.dralavo.templatemaker.bean.GetConfBymakeIdRsp;
import com.dralavo.templatemaker.bean.GetEffectCateRsp;
import com.dralavo.templatemaker.bean.GetEffectListByCateRsp;
import com.dralavo.templatemaker.download.BaseDownloadTask;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Pair;

import tv.athena.annotation.ProguardKeepClass;

/**
 * List queries are paged by page and num; in TemplateServiceImpl the launch call removes entries
 * from inputDatas as it assigns them, so callers should expect that list to shrink.
 */
@ProguardKeepClass
public interface TemplateService {

    /**
     * 获取分类效果列表
     */
    Observable<FetchResult2<GetEffectCateRsp>> getEffectCate(boolean isBackup);

    /**
     * 根据分类获取效果列表
     */
    Observable<FetchResult2<GetEffectListByCateRsp>> getEffectListByCate(String cate, int page, int num);

    /**
     * 获取高级制作分类效果列表
     */
    Observable<FetchResult2<GetEffectCateRsp>> getProEditEffectCate(boolean isBackup);

    /**
     * 根据分类获取高级制作分类效果列表
     */
    Observable<FetchResult2<GetEffectListByCateRsp>> getProEditEffectListByCate(String cate, int page, int num);

    /**
     * 根据模版id获取所有素材包
     */
    Observable<RestResponse<MaterialItem>> getConfBySkyMediaUmakeId(String umake_id); //素材接口

    /**
     * 根据模版id获取模版素材配置
     */
    Observable<GetConfBymakeIdRsp> getConfByUmakeId(String umake_id);

    /**
     * 根据选择模版下载内容，拉起模版制作页
     *
     * @param downloadItems           资源
     * @param inputDatas              输入参数
     */
    void launchTemplateMakerWithSame(Context context,
                                     GetConfBymakeIdRsp.Data data, List<BaseDownloadTask> downloadItems,
                                     List<Pair<String/*inputPath*/, Integer/*inputType*/>> inputDatas);
}
