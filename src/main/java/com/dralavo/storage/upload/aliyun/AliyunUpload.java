/*
 * Declares an empty final class with no fields, methods or behavior of its own.
 */
package com.dralavo.storage.upload.aliyun;

public final class AliyunUpload {
}
