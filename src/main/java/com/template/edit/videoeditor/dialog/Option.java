/*
 * Pairs a title with an OptionListener callback and a highlight flag, which stays false unless the
 * three-argument constructor sets it. Java serialization of an instance also needs the listener
 * object to be serializable.
 */
package com.template.edit.videoeditor.dialog;

import java.io.Serializable;

public class Option implements Serializable {
    public interface OptionListener {
        void onClick();
    }

    public String title;//标题
    public OptionListener listener;
    public boolean isHighLight;//标题高亮

    public Option(String title, OptionListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public Option(String title, OptionListener listener, boolean isHighLight) {
        this.title = title;
        this.listener = listener;
        this.isHighLight = isHighLight;
    }
}
