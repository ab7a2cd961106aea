/*
 * Carries the settings the feedback module needs, such as app and user identity, upload and post
 * addresses, headers, images, log files and the list of feedback categories. Builder collects
 * values through chained methods or its public fields, and build copies them into a new config.
 * build fills the category list from app resources when it is empty and the type is not MATERIAL.
 * The config is Serializable, but SparseArray is not, so the category list is transient and is
 * written and read by hand in writeObject and readObject, which must keep the same order.
 */
package com.template.feedback;

import android.content.Context;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class FeedbackConfig implements Serializable {

    /**
     * 应用ID
     */
    public String appId;

    /**
     * 用户ID
     */
    public long userId;

    /**
     * 用户名
     */
    public String userName;

    /**
     * 用户的设备ID
     */
    public String deviceId;

    public String postUrl;

    /**
     * 用户在反馈界面上传图片的地址
     */
    public String uploadImageUrl;

    /**
     * 保留字段1和2，传递方式为文本的
     */
    public String reserve1;
    public String reserve2;

    /**
     * 目的服务器需要的header
     */
    public Map<String, String> targetHeaders;

    /**
     * 上传图片需要的Map<String, String>
     */
    public Map<String, String> uploadImageHeaders;

    /**
     * 已经选择的图片
     */
    public ArrayList<String> uploadImages;

    /**
     * 反馈类别列表
     */
    public transient SparseArray<String> feedbackTypeList = new SparseArray<>();

    /**
     * 反馈类型
     */
    public FeedbackType feedbackType = FeedbackType.COMMON;

    /**
     * log路径
     */
    public ArrayList<File> mLogFiles;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getUploadImageUrl() {
        return uploadImageUrl;
    }

    public void setUploadImageUrl(String uploadImageUrl) {
        this.uploadImageUrl = uploadImageUrl;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public Map<String, String> getTargetHeaders() {
        return targetHeaders;
    }

    public void setTargetHeaders(Map<String, String> targetHeaders) {
        this.targetHeaders = targetHeaders;
    }

    public Map<String, String> getUploadImageHeaders() {
        return uploadImageHeaders;
    }

    public void setUploadImageHeaders(Map<String, String> uploadImageHeaders) {
        this.uploadImageHeaders = uploadImageHeaders;
    }

    public ArrayList<String> getUploadImages() {
        return uploadImages;
    }

    /**
     * Returns the live array, so changes made through it show in this config.
     */
    public SparseArray<String> getFeedbackTypeList() {
        return feedbackTypeList;
    }

    public void setFeedbackTypeList(SparseArray<String> feedbackTypeList) {
        this.feedbackTypeList = feedbackTypeList;
    }

    public FeedbackType getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(FeedbackType feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setLogFilePath(ArrayList<File> paths) {
        this.mLogFiles = paths;
    }

    public ArrayList<File> getLogFilePath() {
        return mLogFiles;
    }

    /**
     * Writes the normal fields first, then the category list as a count followed by key and value
     * pairs. A null list is written as count -1 so it can be restored as null. For {1: "A", 3:
     * "B"} the stream gets 2, 1, "A", 3, "B".
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        int size = feedbackTypeList == null ? -1 : feedbackTypeList.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(feedbackTypeList.keyAt(i));
            out.writeObject(feedbackTypeList.valueAt(i));
        }
    }

    /**
     * Reads back in exactly the order writeObject used. A negative count restores null and skips
     * the loop; otherwise the array is pre-sized and refilled. The assignment is needed because a
     * transient field's initializer does not run during deserialization.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int size = in.readInt();
        feedbackTypeList = size < 0 ? null : new SparseArray<String>(size);
        for (int i = 0; i < size; i++) {
            feedbackTypeList.put(in.readInt(), (String) in.readObject());
        }
    }

    /**
     * Only appId, reserve1, deviceId and userId have chained setters; other values are set
     * directly on the public fields before build.
     */
    public static class Builder {

        /**
         * Used only by build, to load default categories from resources.
         */
        public Context context;
        public String appId;
        public long userId;
        public String userName;
        public String deviceId;
        public String postUrl;

        /**
         * 用户在反馈界面上传图片的地址
         */
        public String uploadImageUrl;

        /**
         * 传递方式为文本的保留字段
         */
        public String reserve1;
        public String reserve2;

        /**
         * 目的服务器需要的header
         */
        public Map<String, String> targetHeaders;

        /**
         * 上传图片需要的Header
         */
        public Map<String, String> uploadImageHeaders;

        /**
         * 图片列表
         */
        public ArrayList<String> uploadImages;

        public SparseArray<String> feedbackTypeList;
        /**
         * Defaults to COMMON, so an empty category list gets defaults unless MATERIAL is set.
         */
        public FeedbackType feedbackType = FeedbackType.COMMON;
        public ArrayList<File> logFiles;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder reserve1(String reserve1) {
            this.reserve1 = reserve1;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder userId(long userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Copies references, not contents, so maps and lists set on the builder are shared with
         * the config.
         */
        public FeedbackConfig build() {
            FeedbackConfig config = new FeedbackConfig();
            config.appId = appId;
            config.userId = userId;
            config.userName = userName;
            config.deviceId = deviceId;
            config.postUrl = postUrl;
            config.uploadImageUrl = uploadImageUrl;
            config.reserve1 = reserve1;
            config.reserve2 = reserve2;
            config.targetHeaders = targetHeaders;
            config.uploadImageHeaders = uploadImageHeaders;
            config.uploadImages = uploadImages;
            config.feedbackTypeList = feedbackTypeList;
            config.feedbackType = feedbackType;
            config.mLogFiles = logFiles;

            // A null or empty list counts as unset. With MATERIAL it is left as given, so the
            // config may hold null. Otherwise it is replaced from resources, which needs a
            // non-null context.
            if (config.feedbackTypeList == null || config.feedbackTypeList.size() <= 0) {
                if (feedbackType != FeedbackType.MATERIAL) {
                    config.feedbackTypeList = loadFeedbackTypes(context);
                }
            }
            return config;
        }

        /**
         * Pairs the two resource arrays by index. Ids past the end of the string array are
         * skipped, and extra strings are ignored: ids [1, 2, 3] with strings [a, b] give {1: a, 2:
         * b}. A repeated id keeps the later string, since put replaces.
         */
        public final SparseArray<String> loadFeedbackTypes(Context context) {
            SparseArray<String> result = new SparseArray<>();
            int[] idArray = context.getResources().getIntArray(R.array.feedback_type_list);
            String[] valueArray = context.getResources().getStringArray(R.array.feedback_type_list_string);
            if (idArray.length > 0 && valueArray.length > 0) {
                for (int i = 0; i < idArray.length; i++) {
                    if (i < valueArray.length) {
                        result.put(idArray[i], valueArray[i]);
                    }
                }
            }
            return result;
        }
    }

    /**
     * MATERIAL is the only value that stops build from loading the default category list.
     */
    public enum FeedbackType {
        COMMON,
        MATERIAL
    }
}
