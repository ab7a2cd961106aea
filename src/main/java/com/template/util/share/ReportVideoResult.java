package com.template.util.share;

/**
 * 说明：举报视频返回数据
 * Mainly for Report-Video(举报视频)
 */
public class ReportVideoResult extends BasicRestResponse{
}
