// Stand-in for the maker's push SDK (com.yy.pushsvc.template.TemplateConfig): the icons of the
// SDK's template notifications and the picture shown when a template's image fails to load.
package com.yy.pushsvc.template;

public class TemplateConfig {
    public int smallIcon;
    public int largeIcon;
    public ImgFailCallback imgFailCallback;

    public TemplateConfig setNofiticationIcon(int smallIcon, int largeIcon) {
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        return this;
    }

    public TemplateConfig setImgFailCallback(ImgFailCallback callback) {
        this.imgFailCallback = callback;
        return this;
    }

    public interface ImgFailCallback {
        int getFailImg(int width, int height);
    }
}
