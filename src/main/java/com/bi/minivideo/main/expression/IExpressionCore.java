/*
 * Declares the expression core contract. It covers loading categories and per-type expression
 * lists, downloading and unpacking sticker files, and keeping a current expression for each effect
 * type. It also holds a click position with its operation type, a current music path, and several
 * separate on/off flags: sticker use, processing, game, music, music forbidden and draft resume.
 * requestExpressionList returns nothing, while getExpressionData and getExpressionType read data
 * back directly. @ProguardKeepClass marks the interface to be kept through code shrinking.
 */
package com.bi.minivideo.main.expression;

import com.bi.minivideo.main.camera.record.game.data.GroupExpandJson;

import java.util.ArrayList;
import java.util.List;

import tv.athena.annotation.ProguardKeepClass;

/**
 * 表情、道具、道具音乐表情的封装
 */
@ProguardKeepClass
public interface IExpressionCore {

    /**
     * 重置表情状态
     */
    public void reset();

    /**
     * 获取表情配置固定数组
     */
    public List<ExpressionInfo> getExpressionData(String type);

    /**
     * 获取表情数据
     */
    void requestExpressionList(String expressionType);

    /*
     * 解压并使用表情贴纸文件
     */
    void decompressAndUseFaceStickerFile(ExpressionInfo mExpressionInfo);

    /**
     * 下载表情
     */
    void commonDownloadExpressionInfo(final ExpressionInfo mExpression, DownloadListener listener);

    void downloadStickerFile(ExpressionInfo mExpression, DownloadListener listener);

    ArrayList<ExpressionTypeInfo> getExpressionType();

    /**
     * 获取操作类型
     */
    String getClickType();

    /**
     * 获取点击位置
     */
    int getClickPosition();

    /**
     * 设置点击位置
     */
    void setClickPosition(final int position, final String operationType);

    /*
     * get CurrentMusicPath
     * */
    String getCurrentMusicPath();

    /*
    *set CurrentMusicPath
    * */
    void setCurrentMusicPath(String currentMusicPath);

    boolean checkSketchExpression(ExpressionInfo mExpression);

    void restoreSketchExpression(ExpressionInfo mExpression);

    /**
     * 设置当前表情
     */
    void setCurrentExpression(ExpressionInfo mExpressionInfo, GroupExpandJson.ExpressionType currentEffect);

    /**
     * 获取当前表情
     */
    ExpressionInfo getCurrentExpression (GroupExpandJson.ExpressionType currentEffect);

    void setIsUsingFaceSticker(boolean value);

    boolean getIsUsingFaceSticker();

    void setIsProcessingSticker(boolean isProcessingSticker);

    boolean isProcessingSticker();

    void setIsUsingGameExpression(boolean isUsingGameExpression);

    boolean isUsingGameExpression();

    void setIsUsingMusicExpression(boolean isUsingMusicExpression);

    boolean isUsingMusicExpression();

    void setForbidUseMusicExpression(boolean forbid);

    boolean isMusicExpressionForbidden();

    void setIsResumeFromDraft(boolean isResumeFromDraft);

    boolean isResumeFromDrart();
}
