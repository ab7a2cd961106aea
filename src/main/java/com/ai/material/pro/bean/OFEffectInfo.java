/*
 * Reads a JSON file into an object holding its ofversion field, and the reader is closed by
 * try-with-resources. Any failure, such as a missing file or bad JSON, prints the stack trace and
 * returns null, so callers must check for null.
 */
package com.ai.material.pro.bean;

import app.framework.core.data.json.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import androidx.annotation.NonNull;

public class OFEffectInfo {

    public String ofversion;

    public static OFEffectInfo fromFile(@NonNull File file) {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file))) {
            return JsonUtil.fromJson(reader, OFEffectInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
