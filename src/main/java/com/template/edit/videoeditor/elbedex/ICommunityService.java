package com.template.edit.videoeditor.elbedex;

/**
 * The community service that a play's "VideoDto" resources are handed to.
 */
public interface ICommunityService {
}
