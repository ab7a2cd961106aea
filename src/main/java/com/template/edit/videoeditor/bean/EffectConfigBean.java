/*
 * Reads an effect's settings from the JSON file "effectconfig.conf" inside the given directory and
 * parses it with Gson into this bean. beanWithDirectory never returns null; a missing file or
 * unparsable content yields a bean with default field values.
 */
package com.template.edit.videoeditor.bean;

import com.template.util.GsonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class EffectConfigBean implements Serializable {
    public int supportSeeking;// 指示该效果是否支持快速seek
    public int voiceChangeMode;
    public List<String> effectList;
    public List<Integer> effectTypeList;

    public static EffectConfigBean beanWithDirectory(String directoryPath) {
        String path = directoryPath + File.separator + "effectconfig.conf";
        EffectConfigBean bean = null;
        String json = readFile(path);
        // readFile returns "" rather than null when the file is missing or unreadable, so the text
        // is still handed to GsonUtil; any null result is replaced by a default bean on the next
        // line.
        if (null != json) {
            bean = GsonUtil.fromJson(json, EffectConfigBean.class);
        }
        if (null == bean) bean = new EffectConfigBean();
        return bean;
    }

    private static String readFile(String path){
        FileReader fileReader;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            fileReader = new FileReader(path);
            reader = new BufferedReader(fileReader);
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                // readLine strips line terminators, so the lines are joined with no separator
                // between them.
                sb.append(tempString);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // reader stays null when opening the FileReader failed, so there is nothing to close
            // in that case.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
